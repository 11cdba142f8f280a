package proto;

public interface IntPredicate {
    public abstract boolean test(int value);
}

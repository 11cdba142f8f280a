package proto;

public final class ProviderHolder implements ValueSupplier {
   public static final ProviderHolder INSTANCE = new ProviderHolder();

   public final ValueSupplier provider;

   public ProviderHolder() {
      ConfigFlagsSource delegate = new ConfigFlagsSource();
      WrappingSupplier wrapper = new WrappingSupplier(delegate);
      this.provider = Utils.memoize(wrapper);
   }

   @Override
   public final ConfigFlags get() {
      return (ConfigFlags) provider.get();
   }
}

package proto;

public final class ClientProviderHolder implements ValueSupplier {
   public static final ClientProviderHolder INSTANCE = new ClientProviderHolder();

   public final ValueSupplier provider;

   public ClientProviderHolder() {
      ClientFlagsSource delegate = new ClientFlagsSource();
      WrappingSupplier wrapper = new WrappingSupplier(delegate);
      this.provider = Utils.memoize(wrapper);
   }

   @Override
   public final Object get() {
      return (ClientFlags) provider.get();
   }
}

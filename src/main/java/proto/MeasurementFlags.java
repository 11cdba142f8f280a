package proto;

public final class MeasurementFlags implements SessionFlags {
   public static final Flag sessionsCheckOnReset;

   static {
      FlagFactory factory = new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement"));
      sessionsCheckOnReset = factory.createFlag("measurement.client.sessions.check_on_reset_and_enable2",
         true);
      factory.createFlag("measurement.client.sessions.check_on_startup",
         true);
      factory.createFlag("measurement.client.sessions.start_session_before_view_screen",
         true);
   }

   @Override
   public final boolean checkOnResetAndEnable() {
      return ((Boolean) sessionsCheckOnReset.get()).booleanValue();
   }

   @Override
   public final boolean isEnabled() {
      return true;
   }
}

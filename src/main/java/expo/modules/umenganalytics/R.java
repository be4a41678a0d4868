package expo.modules.umenganalytics;

public final class R {
  private R() {}
}

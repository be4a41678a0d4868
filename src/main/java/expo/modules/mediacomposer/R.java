package expo.modules.mediacomposer;

public final class R {
  private R() {}

  public static final class xml {
    public static int media_composer_share_paths = 0x7f150008;

    private xml() {}
  }
}

package rocket.pop.bubble;

@SuppressWarnings("ALL")

public final class BuildConfig {

    public final static boolean DEBUG = false;
}

package jp.gr.java_conf.appdev.app.secretwatch;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

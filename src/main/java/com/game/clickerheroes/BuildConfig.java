package com.game.clickerheroes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

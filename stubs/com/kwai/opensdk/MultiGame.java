// Stand-in for the host SDK's multi-game state: the host's part sets inParasiticGame.
package com.kwai.opensdk;

public class MultiGame {
    private static final MultiGame INSTANCE = new MultiGame();
    public boolean inParasiticGame;

    public static MultiGame getInstance() {
        return INSTANCE;
    }

    public boolean isInParasiticGame() {
        return inParasiticGame;
    }
}

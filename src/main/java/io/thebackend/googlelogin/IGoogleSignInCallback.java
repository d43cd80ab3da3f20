package io.thebackend.googlelogin;

/** Implemented by the caller (the game engine's scripts, through a proxy); GoogleSignInHandler reports through it. */
public interface IGoogleSignInCallback {
    void onSignInResult(boolean isSuccess, String errorMsg, String token);

    void onSignOutResult(boolean isSuccess, String errorMsg);
}

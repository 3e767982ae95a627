/*
 * Declares three callbacks: a boolean match result and two argument-free notifications.
 */
package com.telvolin.soundessentials.Interface;

public interface MatchTheSound_CorerctSound_Callback
{
    void WordMatch(boolean isMatch);

    void BouncePlayButton();

    void GameFinish();
}

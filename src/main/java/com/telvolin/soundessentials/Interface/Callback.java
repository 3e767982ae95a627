/*
 * Declares three callbacks: one without arguments and two taking an integer.
 */
package com.telvolin.soundessentials.Interface;

public interface Callback
{
    void onCallback();

    void onCallback(int postion);

    void playSound(int pos);
}

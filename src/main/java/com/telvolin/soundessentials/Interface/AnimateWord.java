/*
 * Declares a single callback that receives an integer position from its caller.
 */
package com.telvolin.soundessentials.Interface;

public interface AnimateWord
{
    void Animate(int position);
}

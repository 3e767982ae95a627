/*
 * Declares one callback that passes a single boolean result to its implementer.
 */
package com.telvolin.soundessentials.Interface;

public interface InAppCallback
{
    void isPurchase(boolean isPurchase);
}

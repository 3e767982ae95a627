/*
 * Declares one callback that receives an integer request code from its caller.
 */
package com.telvolin.soundessentials.Interface;

public interface CaptureDialogInterface
{
    void captureImage(int requestcode);
}

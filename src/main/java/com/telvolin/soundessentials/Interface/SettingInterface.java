/*
 * Declares one argument-free callback with no return value for its implementer.
 */
package com.telvolin.soundessentials.Interface;

public interface SettingInterface
{
    void setSetting();
}

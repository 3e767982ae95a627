// Stand-in for the APK expansion zip library's ZipResourceFile: the app only declares a field of this type.
package com.android.vending.expansion.zipfile;

public class ZipResourceFile {
}

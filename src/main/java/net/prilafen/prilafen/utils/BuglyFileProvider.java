package net.prilafen.prilafen.utils;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to FileProvider; it exists only as a distinct class name.
 */
public class BuglyFileProvider extends FileProvider {
}

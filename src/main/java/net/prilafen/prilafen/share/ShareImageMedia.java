package net.prilafen.prilafen.share;

import com.umeng.socialize.media.c_2;

/**
 * Declares no members of its own, so all state and behaviour come from c_2.
 */
public class ShareImageMedia extends c_2 {
}

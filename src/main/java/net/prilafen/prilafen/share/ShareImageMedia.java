package net.prilafen.prilafen.share;

import com.umeng.socialize.media.BaseMediaObject;

/**
 * Declares no members of its own, so all state and behaviour come from BaseMediaObject.
 */
public class ShareImageMedia extends BaseMediaObject {
}

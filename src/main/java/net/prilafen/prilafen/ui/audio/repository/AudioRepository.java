/*
 * Keeps one shared, in-memory store of talk beans and audio beans, and turns them into
 * MediaMetadataCompat entries for playback. Beans come in through the add methods, which skip any
 * bean whose id is already stored, or through setTalks, which swaps in a whole list. Lookups by
 * media id compare the decimal string of each bean's id. Three builders map a bean to metadata:
 * talks put either the remote audio URL or a file in the app's audio directory under SOURCE_KEY,
 * and audio beans get a fixed title and an empty JSON description. Every mutator also sets
 * PrilaFenApp.isShowCard to true.
 */
package net.prilafen.prilafen.ui.audio.repository;

import android.support.v4.media.MediaMetadataCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.bean.AudioBean;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.utils.ImageSaveUtils;
import net.prilafen.prilafen.utils.DateUtils2;

public class AudioRepository implements AudioSource {

    /**
     * volatile makes sure a thread that reads a non-null instance in the unlocked check sees a
     * fully constructed object.
     */
    private static volatile AudioRepository instance = null;
    private ArrayList<MediaMetadataCompat> metadataList = new ArrayList<>();
    private ArrayList<IFTalkBean> talkBeans = new ArrayList<>();
    private ArrayList<AudioBean> audioBeans = new ArrayList<>();
    /**
     * Kept apart from talkBeans; the lookup and metadata methods here read only talkBeans and
     * audioBeans.
     */
    private ArrayList<IFTalkBean> recentTalks = new ArrayList<>();
    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static AudioRepository getInstance() {
        if (instance == null) {
            synchronized (AudioRepository.class) {
                if (instance == null) {
                    instance = new AudioRepository();
                }
            }
        }
        return instance;
    }


    private AudioRepository() {

    }
    @Override
    public Iterator<MediaMetadataCompat> metadataIterator() {
        return metadataList.iterator();
    }

    /**
     * Adapts a bean iterator lazily, building one bean's metadata only when next() is called;
     * hasNext and next defer to the source iterator, so its end and concurrent-change behaviour
     * carry over.
     */
    private Iterator<MediaMetadataCompat> toMetadataIterator(Iterable<IFTalkBean> iterable) {
        final Iterator<IFTalkBean> iterator = iterable.iterator();
        return new Iterator<MediaMetadataCompat>() {

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public MediaMetadataCompat next() {
                return nextMetadata();
            }

            private MediaMetadataCompat nextMetadata() {
                IFTalkBean bean = iterator.next();
                return buildTalkMetadata(bean);
            }


            @Override
            public void remove() {
                // Not Implemented
            }
        };
    }

    private MediaMetadataCompat buildTalkMetadata(IFTalkBean bean) {
        // METADATA_KEY_DURATION is in milliseconds, so the parsed value is taken as seconds and
        // scaled, e.g. 90 becomes 90000.
        long duration = DateUtils2.parseDuration(bean.getAudio().getDuration()) * 1000L;
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(bean.getId()))
                .putString(SOURCE_KEY, bean.getAudio().getAudioUrl())
                .putString(ORIGINAL_FILE_NAME_KEY, bean.getAudio().getOriginalFilename())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, bean.getCoverUrl())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, bean.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, bean.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, bean.getAbstractX())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, PrilaFenApp.getGson().toJson(bean.getManuscript()))
                .build();
    }

    /**
     * Matches buildTalkMetadata except that SOURCE_KEY is a local path: the audio directory joined
     * with the original filename, e.g. "a.mp3" gives "<audioDir>/a.mp3"; no check is made that the
     * file exists.
     */
    private MediaMetadataCompat buildLocalTalkMetadata(IFTalkBean bean) {
        long duration = DateUtils2.parseDuration(bean.getAudio().getDuration()) * 1000L;
        File file = new File(ImageSaveUtils.getAudioDirectory(PrilaFenApp.getContext()), bean.getAudio().getOriginalFilename());

        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(bean.getId()))
                .putString(SOURCE_KEY, file.getPath())
                .putString(ORIGINAL_FILE_NAME_KEY, bean.getAudio().getOriginalFilename())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, bean.getCoverUrl())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, bean.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, bean.getTitle())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, bean.getAbstractX())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, PrilaFenApp.getGson().toJson(bean.getManuscript()))
                .build();
    }

    /**
     * Audio beans have no per-item title, cover or subtitle, so both titles get the same fixed
     * literal; the description "{}" is an empty JSON object, which keeps it in the same JSON form
     * that talk descriptions use.
     */
    private MediaMetadataCompat buildAudioMetadata(AudioBean bean) {
        long duration = DateUtils2.parseDuration(bean.getDuration()) * 1000L;
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(bean.getId()))
                .putString(SOURCE_KEY, bean.getAudioUrl())
                .putString(ORIGINAL_FILE_NAME_KEY, bean.getOriginalFilename())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "极客早知道")
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, "极客早知道")
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, "{}")
                .build();

    }

    /**
     * The first bean stored for an id wins; a later bean with the same id is dropped, not merged.
     */
    public void addTalk(IFTalkBean talkBean) {
        // Set even when the bean turns out to be a duplicate and is not added.
        PrilaFenApp.isShowCard = true;
        if (!containsTalk(talkBean)) {
            talkBeans.add(talkBean);
        }
    }
    public void addRecentTalk(IFTalkBean talkBean) {
        PrilaFenApp.isShowCard = true;
        if (isNotRecentTalk(talkBean)) {
            recentTalks.add(talkBean);
        }
    }

    public void addAudio(AudioBean audioBean) {
        PrilaFenApp.isShowCard = true;
        if (isNotAudio(audioBean)) {
            audioBeans.add(audioBean);
        }
    }

    /**
     * Linear scan matching on id alone, so the cost grows with the list size.
     */
    private boolean containsTalk(IFTalkBean talkBean) {
        for (IFTalkBean bean : talkBeans) {
            if (bean.getId() == talkBean.getId())
                return true;
        }
        return false;
    }
    private boolean containsRecentTalk(IFTalkBean talkBean) {
        for (IFTalkBean bean : recentTalks) {
            if (bean.getId() == talkBean.getId())
                return true;
        }
        return false;
    }
    private boolean isNotRecentTalk(IFTalkBean talkBean) {
       return !containsRecentTalk(talkBean);
    }

    private boolean containsAudio(AudioBean audioBean) {
        for (AudioBean bean : audioBeans) {
            if (bean.getId() == audioBean.getId())
                return true;
        }
        return false;
    }
    private boolean isNotAudio(AudioBean audioBean) {
       return !containsAudio(audioBean);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the repository.
     */
    public ArrayList<IFTalkBean> getTalks() {
        return talkBeans;
    }

    /**
     * Stores the caller's list as it is: it is not de-duplicated, and later addTalk calls check
     * against and write into that same list.
     */
    public void setTalks(ArrayList<IFTalkBean> talks) {
        PrilaFenApp.isShowCard = true;
        this.talkBeans = talks;
    }

    @Override
    public List<MediaMetadataCompat> getTalkMetadataList(String mediaId) {
        // A fresh list is built on every call in talkBeans order; it is empty when no talks are
        // stored.
        List<MediaMetadataCompat> metadataList = new ArrayList<>();

        for (IFTalkBean bean : talkBeans) {
            metadataList.add(buildTalkMetadata(bean));
        }
        return metadataList;
    }

    /**
     * Same as getTalkMetadataList, but every SOURCE_KEY points at the local file in the audio
     * directory instead of the URL.
     */
    public List<MediaMetadataCompat> getLocalTalkMetadataList(String mediaId) {
        List<MediaMetadataCompat> metadataList = new ArrayList<>();

        for (IFTalkBean bean : talkBeans) {
            metadataList.add(buildLocalTalkMetadata(bean));
        }
        return metadataList;
    }

    @Override
    public List<MediaMetadataCompat> getAudioMetadataList() {
        List<MediaMetadataCompat> metadataList = new ArrayList<>();

        for (AudioBean bean : audioBeans) {
            metadataList.add(buildAudioMetadata(bean));
        }
        return metadataList;
    }

    /**
     * Returns the first talk in list order whose id string equals mediaId, e.g. id 42 matches "42"
     * but not "042"; returns null when none matches.
     */
    @Override
    public MediaMetadataCompat getTalkMetadata(String mediaId) {
        for (IFTalkBean bean : talkBeans) {
            if (String.valueOf(bean.getId()).equals(mediaId))
                return buildTalkMetadata(bean);
        }
        return null;
    }

    @Override
    public MediaMetadataCompat getAudioMetadata(String mediaId) {
        for (AudioBean bean : audioBeans) {
            if (String.valueOf(bean.getId()).equals(mediaId))
                return buildAudioMetadata(bean);
        }
        return null;
    }

    /**
     * On a miss this returns a new empty IFTalkBean, not null, and that bean is not stored, so
     * callers cannot use null to detect a missing talk.
     */
    @Override
    public IFTalkBean getTalk(String mediaId) {
        for (IFTalkBean bean : talkBeans) {
            if (String.valueOf(bean.getId()).equals(mediaId))
                return bean;
        }
        return new IFTalkBean();
    }

    /**
     * Like getTalk: a miss yields a new, unstored AudioBean rather than null.
     */
    @Override
    public AudioBean getAudio(String mediaId) {
        for (AudioBean bean : audioBeans) {
            if (String.valueOf(bean.getId()).equals(mediaId))
                return bean;
        }
        return new AudioBean();
    }
}

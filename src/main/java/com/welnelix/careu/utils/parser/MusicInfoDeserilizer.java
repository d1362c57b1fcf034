/*
 * Turns each music info object into a map under fixed snake_case keys, one map per input element
 * and in the same order, for callers that need plain key/value data.
 */
package com.welnelix.careu.utils.parser;

import com.welnelix.careu.dao.pojo.MusicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Class Description: Converts music info objects into key/value maps
 * </p>
 */

public class MusicInfoDeserilizer {
    public static List<Map<String, Object>> deserialize(List<MusicInfo> musicInfos) {
        List<Map<String, Object>> musics = new ArrayList<Map<String, Object>>();
        // An empty list gives an empty result; a null list or a null element throws.
        for (MusicInfo musicInfo : musicInfos) {
            Map<String, Object> music = new HashMap<String, Object>();
            // Values are stored as the getters return them, so null getters give null entries,
            // which HashMap allows.
            music.put("music_id", musicInfo.getMusicID());
            music.put("remote_url", musicInfo.getRemoteURL());
            music.put("name", musicInfo.getName());
            music.put("singer", musicInfo.getSinger());
            music.put("cover_url", musicInfo.getCoverURL());
            music.put("tag", musicInfo.getTag());
            music.put("duration", musicInfo.getDuration());
            musics.add(music);
        }
        return musics;
    }
}

package com.cytania.ldcard.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.cytania.ldcard.App;
import com.cytania.ldcard.net.AliApiUtils;
import com.cytania.ldcard.net.StringUtils;
import com.cytania.ldcard.record.HistoryRecord;
import com.cytania.ldcard.record.SubtitleVo;
import com.cytania.vlc.HttpServerlService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 阿里云盘分辨率和字幕信息
 **/
public class DefinitionVo {
    private FileItem fileItem;
    private HistoryRecord historyRecord;
    private LinkedHashMap<String, String> definitionMap;//分辨率对应播放链接
    private LinkedHashMap<String, String> sutitleMap;//字幕对应播放连接
    private String subtitleId;
    private SubtitleVo subtitleVo = null;
    private Uri subtitleUri = null;
    private String subtitleName = null;
    private String nowDefinition = "";//当前分辨率

    public String getSubtitleId() {
        return subtitleId;
    }

    public void setSubtitleId(String subtitleId) {
        this.subtitleId = subtitleId;
    }

    public LinkedHashMap<String, String> getSutitleMap() {
        return sutitleMap;
    }

    public String getSubtitleName() {
        return subtitleName;
    }

    public void setSubtitleName(String subtitleName) {
        this.subtitleName = subtitleName;
    }

    public HistoryRecord getHistoryRecord() {
        return historyRecord;
    }

    public Uri getSubtitleUri() {
        return subtitleUri;
    }

    public void setSubtitleUri(Uri subtitleUri) {
        this.subtitleUri = subtitleUri;
    }

    public void setHistoryRecord(HistoryRecord historyRecord) {
        this.historyRecord = historyRecord;
    }

    public SubtitleVo getSubtitleVo() {
        return subtitleVo;
    }

    public void setSubtitleVo(SubtitleVo subtitleVo) {
        this.subtitleVo = subtitleVo;
    }

    public DefinitionVo() {

    }

    public DefinitionVo(FileItem fileItem, HistoryRecord historyRecord) {
        this.fileItem = fileItem;
        this.historyRecord = historyRecord;

        // The map is read by the keys "definitionMap" and "sutitleMap"; a missing key leaves the
        // field null, and getNowPlayUrl then returns null.
        Map playUrlMap = AliApiUtils.getPlayDefinitionMap(fileItem);
        this.definitionMap = (LinkedHashMap) playUrlMap.get("definitionMap");
        this.sutitleMap = (LinkedHashMap) playUrlMap.get("sutitleMap");

        // This runs last because it reads definitionMap and historyRecord, which must be set
        // first.
        this.checkNowDefinition();//默认
    }

    public String getNowPlayUrl() {
        if (this.definitionMap != null) {
            String value;
            // An empty or unknown nowDefinition falls back to the first entry in insertion order,
            // since definitionMap is a LinkedHashMap; this throws if the map is empty.
            if (StringUtils.isEmpty(nowDefinition) || !definitionMap.containsKey(nowDefinition)) {
                //取第一个
                value = (String) definitionMap.values().toArray()[0];
            } else {
                // The original-quality entry is played through the local proxy instead of its map
                // value, so its map value is used only when checking that it is present.
                if ("原画".equalsIgnoreCase(nowDefinition)) {
                    value = HttpServerlService.aliHttpServer.proxy(fileItem);
                } else {
                    value = this.definitionMap.get(this.nowDefinition);
                }
            }
            return value;
        } else {
            return null;
        }
    }

    public FileItem getFileItem() {
        return fileItem;
    }

    public LinkedHashMap<String, String> getDefinitionMap() {
        return definitionMap;
    }

    public String getNowDefinition() {
        return nowDefinition;
    }

    public void setNowDefinition(String nowDefinition) {
        this.nowDefinition = nowDefinition;
    }

    /**
     * Picks nowDefinition in this order: the history definition if the map has it, then the first
     * non-empty preset from the preference order, then the first map key.
     */
    public void checkNowDefinition() {
        Context context = App.getContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference counts as "超清".
        String value = sharedPreferences.getString("definition_list", "超清");

        String[] nameStr = "原画,超清,高清,标清,流畅".split(",");//默认高到低

        if ("原画".equalsIgnoreCase(value)) {
            nameStr = "原画,超清,高清,标清,流畅".split(",");//默认由高到低
        } else if ("超清".equalsIgnoreCase(value)) {
            // For audio with the "超清" preference, the array keeps its original-first default.
            if (!"audio".equalsIgnoreCase(fileItem.getCategory())) {//audio 时原画优先
                nameStr = "超清,高清,标清,流畅,原画".split(",");
            }
        } else if ("高清".equalsIgnoreCase(value)) {
            if ("audio".equalsIgnoreCase(fileItem.getCategory())) {
                nameStr = "原画,高清,标清,超清,流畅".split(",");
            } else {
                nameStr = "高清,标清,超清,流畅,原画".split(",");
            }
        } else if ("标清".equalsIgnoreCase(value)) {
            if ("audio".equalsIgnoreCase(fileItem.getCategory())) {
                nameStr = "原画,标清,流畅,高清,超清".split(",");
            } else {
                nameStr = "标清,流畅,高清,超清,原画".split(",");
            }
        } else {
            // An unrecognised preference value uses the same order as "超清" for non-audio files,
            // and for audio files too.
            nameStr = "超清,高清,标清,流畅,原画".split(",");
        }

        // With no definitions nowDefinition stays as it was, "" by default.
        if (this.definitionMap == null || this.definitionMap.isEmpty()) {
            return;
        }

        if (this.historyRecord != null && StringUtils.isNotEmpty(historyRecord.getDefinition()) && this.definitionMap
                .containsKey(this.historyRecord.getDefinition())) {
            //默认历史记录，如果存在
            nowDefinition = this.historyRecord.getDefinition();
            return;
        }

        //其次，按默认预设，如果存在
        for (String definition : nameStr) {
            // A key whose mapped URL is empty is skipped, so only playable presets are picked.
            if (StringUtils.isNotEmpty(this.definitionMap.get(definition))) {
                nowDefinition = definition;
                break;
            }
        }

        // This runs only if no preset name matched, and it relies on nowDefinition still being
        // empty, so an earlier setter value blocks the fallback.
        if (StringUtils.isEmpty(nowDefinition)) {
            //取第一个
            for (Map.Entry<String, String> item : this.definitionMap.entrySet()) {
                nowDefinition = item.getKey();
                break;
            }
        }
    }

}

package com.cytania.ldcard.net;

import android.os.Handler;

import com.cytania.ldcard.main.FileItem;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫描 fileItem 所在网盘中的全部文件夹, 把空文件夹移入回收站
 */
public class GetFoldersThread implements Callable<List<FileItem>> {

    private FileItem fileItem;
    /**
     * "first" marks the opening request and is sent as an empty marker; an empty next_marker ends
     * the loop.
     */
    private String next_marker="first";
    private LoadingPopupView clearPopup;
    private Handler handler;

    public GetFoldersThread(FileItem fileItem,LoadingPopupView clearPopup,Handler handler){
        this.fileItem = fileItem;
        this.clearPopup = clearPopup;
        this.handler = handler;

    }
    /**
     * The show call is posted through the handler because call() runs off the main thread.
     */
    public void showPopup(){
        if(!this.clearPopup.isShow()){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    clearPopup.show();
                }
            });
        }
    }

    @Override
    public List<FileItem> call() {
        String url = "";
        long millis = System.currentTimeMillis();
        Map<String, FileItem> map = new HashMap<String, FileItem>();
        int total_count = 0;
        int currentNum = 0;
        int delIndex = 0;
        try {
            while (fileItem != null && StringUtils.isNotEmpty(next_marker)) {

                if(total_count>0){
                    // Progress counts the next folder: 49 folders held of 200 gives 50 * 100 / 200
                    // = 25 percent. The title updates only when the percentage changes.
                    int percent = (map.size() + 1) * 100 / total_count;
                    if(percent > 0 && percent != currentNum ){
                        clearPopup.setTitle("文件夹抓取："+(map.size()+1)+"/"+total_count+" ("+percent+"%)");
                        showPopup();
                        currentNum = percent;
                    }
                }


                url = "https://api.aliyundrive.com/v2/batch?jsonmask=responses(id%2Cstatus%2Cbody(next_marker%2Ctotal_count%2Citems(name%2Cfile_id%2Cdrive_id%2Cupdated_at%2Csize%2Cdescription%2Cparent_file_id)))";

                BatchRequest request = new BatchRequest();
                request.getHeaders().put("Content-Type", "application/json");
                request.getBody().put("drive_id", fileItem.getDrive_id());
                request.getBody().put("query", "type=\"folder\"");
                request.getBody().put("limit", 100);
                if ("first".equalsIgnoreCase(next_marker))
                    request.getBody().put("marker", "");
                else
                    request.getBody().put("marker", next_marker);
                request.getBody().put("return_total_count", true);
                request.getBody().put("fields", "drive_id,file_id,name");
                request.getBody().put("order_by", "updated_at desc ");
                request.setId("0");
                request.setMethod("POST");
                request.setUrl("/file/search");
                List<BatchRequest> requests = new ArrayList<>();
                requests.add(request);

                HashMap<String, Object> param = new HashMap<>();
                param.put("resource", "file");
                param.put("requests", requests);

                String ret = ApiClient.doPostWithToken(url, param,5);
                JSONObject json = new JSONObject(ret);
                JSONArray responses = json.getJSONArray("responses");

                if (responses != null && responses.length() > 0) {
                    JSONObject response = responses.getJSONObject(0);
                    JSONObject folders_body = response.getJSONObject("body");
                    if (!folders_body.isNull("next_marker")) {
                        next_marker = folders_body.getString("next_marker");
                    }
                    if (!folders_body.isNull("total_count")) {
                        total_count = folders_body.getInt("total_count");
                    }
                    if (!folders_body.isNull("items")) {
                        JSONArray file_items = folders_body.getJSONArray("items");
                        // 每个文件夹查一条子项, 用 total_count 判断是否为空
                        List<BatchRequest> sizeRequests = new ArrayList<>();
                        for (int i = 0, len = file_items.length(); i < len; i++) {
                            final JSONObject item = file_items.getJSONObject(i);
                            FileItem fileItem = new FileItem();
                            fileItem.setFile_id(item.getString("file_id"));
                            fileItem.setDrive_id(item.getString("drive_id"));
                            fileItem.setName(item.getString("name"));

                            BatchRequest sizeRequest = new BatchRequest();
                            sizeRequest.getHeaders().put("Content-Type", "application/json");
                            sizeRequest.getBody().put("drive_id", fileItem.getDrive_id());
                            // Limit 1 is enough; only the returned total_count matters.
                            sizeRequest.getBody().put("query", "parent_file_id=\""+fileItem.getFile_id()+"\"");
                            sizeRequest.getBody().put("limit", 1);
                            sizeRequest.getBody().put("marker", "");
                            sizeRequest.getBody().put("return_total_count", true);
                            sizeRequest.getBody().put("fields", "drive_id,file_id,name");
                            sizeRequest.getBody().put("order_by", "updated_at desc ");
                            // The sub-request id is the folder id, so each response maps back to
                            // its folder in the map.
                            sizeRequest.setId(fileItem.getFile_id());
                            sizeRequest.setMethod("POST");
                            sizeRequest.setUrl("/file/search");

                            sizeRequests.add(sizeRequest);
                            map.put(fileItem.getFile_id(),fileItem);
                        }

                       url = "https://api.aliyundrive.com/v2/batch?jsonmask=responses(id%2Cstatus%2Cbody(total_count%2Citems(file_id%2Cname%2Cparent_file_id)))";
                       try {
                           HashMap<String, Object> sizeParam = new HashMap<>();
                           sizeParam.put("resource", "file");
                           sizeParam.put("requests", sizeRequests);
                           ret = ApiClient.doPostWithToken(url, sizeParam,5);
                           json = new JSONObject(ret);
                           responses = json.getJSONArray("responses");
                       } catch (Exception e) {
                           // If the child count batch fails, the page's folders stay in the map
                           // with their default count and the loop fetches the next marker.
                           continue;
                       }
                        if (responses != null && responses.length() > 0) {
                            for(int i=0,len=responses.length();i<len;i++){
                                try{
                                    JSONObject sub_response = responses.getJSONObject(i);
                                    String file_id = sub_response.getString("id");
                                    JSONObject folderInfo = sub_response.getJSONObject("body");
                                    if(!folderInfo.isNull("total_count")){
                                        int childCount = folderInfo.getInt("total_count");
                                        FileItem folderItem = map.get(file_id);
                                        folderItem.setTotal_count(childCount);
                                    }
                                }catch (Exception e) {
                                    // One unreadable sub-response skips the rest of that page.
                                    break;
                                }
                            }
                        }
                    } else {
                        break;
                    }
                }
            }

            List<FileItem> folders = new ArrayList<>();
            folders.addAll(map.values());
            List<BatchRequest> requests = new ArrayList<>();
            for(FileItem folder : folders){
                // A zero child count is rechecked against the folder size info; a missing field
                // stays -1 and keeps the folder.
                if(folder.getTotal_count() == 0){
                    JSONObject folderSize = AliUtils.getFolderSizeInfo(folder.getDrive_id(),folder.getFile_id());

                    long folderFileSize = -1;
                    long folderFileCount = -1;
                    long folderFolderCount = -1;
                    if(folderSize != null){
                        if(!folderSize.isNull("size")) {
                            folderFileSize = folderSize.getLong("size");
                        }
                        if(!folderSize.isNull("file_count")) {
                            folderFileCount = folderSize.getLong("file_count");
                        }
                        if(!folderSize.isNull("folder_count")) {
                            folderFolderCount = folderSize.getLong("folder_count");
                        }
                    }

                    if(folderFileSize == 0 && folderFileCount == 0 && folderFolderCount == 0){
                        clearPopup.setTitle("找到空文件夹："+folder.getName());
                        delIndex ++;
                        BatchRequest delRequest = new BatchRequest();
                        delRequest.getHeaders().put("Content-Type", "application/json");
                        delRequest.getBody().put("drive_id", folder.getDrive_id());
                        delRequest.getBody().put("file_id", folder.getFile_id());
                        delRequest.setId(folder.getFile_id());
                        delRequest.setMethod("POST");
                        delRequest.setUrl("/recyclebin/trash");
                        requests.add(delRequest);

                        // Trash requests are sent in batches of 100; the remainder goes after the
                        // loop.
                        if(requests.size()>=100){
                            clearPopup.setTitle("正在删除空文件夹："+delIndex);
                            showPopup();

                            HashMap<String, Object> param = new HashMap<>();
                            param.put("resource", "file");
                            param.put("requests", requests);
                            url = "https://api.aliyundrive.com/v2/batch";
                            ApiClient.doPostWithToken(url, param,5);
                            requests.clear();
                        }
                    }
                }
            }

            if(requests.size()>=1){
                HashMap<String, Object> param = new HashMap<>();
                param.put("resource", "file");
                param.put("requests", requests);
                url = "https://api.aliyundrive.com/v2/batch";
                ApiClient.doPostWithToken(url, param,5);
                requests.clear();
            }

            long now = System.currentTimeMillis();

            // Elapsed time is in whole seconds; the popup closes 3 seconds later.
            clearPopup.setTitle("文件夹总数："+folders.size()+" 空文件夹数："+delIndex+" 耗时："+((now-millis)/1000)+" 秒");
            showPopup();
            clearPopup.delayDismiss(3000);
            return folders;
        }catch (Exception ex){
            ex.printStackTrace();
            // Any failure returns an empty list; the popup tells of it and of the empty folders
            // found so far, then closes.
            clearPopup.setTitle("清理空文件夹出错："+ex.getMessage()+" 空文件夹数："+delIndex);
            showPopup();
            clearPopup.delayDismiss(3000);
            return new ArrayList<>();
        }

    }
}

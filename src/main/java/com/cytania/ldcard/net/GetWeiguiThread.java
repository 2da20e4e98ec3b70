package com.cytania.ldcard.net;

import android.widget.Toast;

import com.cytania.ldcard.main.FileItem;
import com.cytania.ldcard.pad.PadMainActivity;
import com.cytania.ldcard.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scans up to 10 pages of available videos and images, 100 per page, and opens the folder of the
 * first file whose punish_flag is 2.
 */
public class GetWeiguiThread implements Callable<List<FileItem>> {

    private FileItem fileItem;
    private String next_marker="first";
    private PadMainActivity padMainActivity;
    private int checkPage = 0;

    public GetWeiguiThread(FileItem fileItem , PadMainActivity padMainActivity){
        this.fileItem = fileItem;
        this.padMainActivity = padMainActivity;

    }
    @Override
    public List<FileItem> call() {
        String url = "";
        Map<String, FileItem> map = new HashMap<String, FileItem>();
        int total_count = 0;

        try {
            boolean find_weigui = false;
            // The pre-increment caps the run at pages 1 to 10, even if next_marker is still set.
            while (fileItem != null && StringUtils.isNotEmpty(next_marker) && ++checkPage <11) {

                if(total_count>0){

                    // The shown count is one past the items seen, and the page number is in
                    // brackets.
                    ToastUtils.toast("检测中 "+(map.size()+1)+"/"+total_count+" ("+checkPage+")",Toast.LENGTH_LONG);

                }else{
                    ToastUtils.toast("开始检测...",Toast.LENGTH_LONG);
                }


                url = "https://api.aliyundrive.com/v2/batch?jsonmask=responses(id%2Cstatus%2Cbody(next_marker%2Ctotal_count%2Citems(punish_flag%2Cname%2Cfile_id%2Cdrive_id%2Cupdated_at%2Csize%2Cdescription%2Cparent_file_id)))";

                BatchRequest request = new BatchRequest();
                request.getHeaders().put("Content-Type", "application/json");
                request.getBody().put("drive_id", fileItem.getDrive_id());
                request.getBody().put("query", "type=\"file\" and category in ['video','image']  and status = 'available' ");
                request.getBody().put("limit", 100);
                if ("first".equalsIgnoreCase(next_marker))
                    request.getBody().put("marker", "");
                else
                    request.getBody().put("marker", next_marker);
                request.getBody().put("return_total_count", true);
                request.getBody().put("fields", "drive_id,file_id,name");
                request.getBody().put("order_by", "updated_at desc");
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
                        for (int i = 0, len = file_items.length(); i < len; i++) {
                            final JSONObject item = file_items.getJSONObject(i);
                            FileItem fileItem = new FileItem();
                            fileItem.setFile_id(item.getString("file_id"));
                            fileItem.setDrive_id(item.getString("drive_id"));
                            fileItem.setName(item.getString("name"));
                            if(!item.isNull("description"))
                                fileItem.setDescription(item.getString("description"));
                            // Read before the check because the folder to open is this parent.
                            String parent_file_id = item.getString("parent_file_id");
                            int punish_flag = 0;
                            if(!item.isNull("punish_flag"))
                                punish_flag = item.getInt("punish_flag");

                            // punish_flag 为 2 表示违规文件, 打开其所在文件夹
                            if(punish_flag==2){
                                final FileItem openFolder = new FileItem();

                                openFolder.setDrive_id(fileItem.getDrive_id());
                                openFolder.setFile_id(parent_file_id);
                                // Opening the folder is posted to the activity handler to run on
                                // the main thread.
                                padMainActivity.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        padMainActivity.chooseOpenFolder(openFolder);
                                    }
                                });
                                ToastUtils.toast("发现违规文件："+AliUtils.getFilePath(fileItem.getDrive_id(),fileItem.getFile_id()),Toast.LENGTH_LONG);
                                // 找到违规文件后停止检测
                                find_weigui = true;
                                // This breaks only the item loop; the find_weigui checks end the
                                // page loop too.
                                break;
                            }
                            map.put(fileItem.getFile_id(),fileItem);

                        }
                        if(find_weigui){
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if(find_weigui){
                    break;
                }
            }

            // A finished scan returns null, found or not; only an exception gives an empty list.
            return null;
        }catch (Exception ex){
            ex.printStackTrace();
            return new ArrayList<>();
        }

    }
}

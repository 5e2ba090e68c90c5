/*
 * Lets the user write a text post, choose a topic from a spinner, switch between a planet label
 * and a province/city location, and attach up to four square-cropped pictures before publishing. A
 * picture comes from the camera or the gallery, is sent to the system crop activity, and the
 * cropped bitmap is returned in the result extras. Each picture is written as a JPEG into the
 * cache directory, and its path is kept in fileNameList, next to its bitmap in bitmapList. The
 * post is sent through PublishSecretsLogic, and the reply arrives in handleStateMessage, which
 * shows a toast and closes the screen.
 */
package cn.dalvinia.lemonheart.ui.emotionCommunity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.MyDialogBt;
import cn.dalvinia.lemonheart.logic.http.PublishSecretsLogic;
import cn.dalvinia.lemonheart.model.HeartTopicModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks in two ways: onClickListener takes the layout clicks, and onClick takes the
 * buttons of the picture-source dialog, which is registered with this activity as its listener.
 */
public class PublishSecretActivityNew extends BasicActivity implements View.OnClickListener{

    /**
     * The permission request codes go to onRequestPermissionsResult, a separate callback from
     * onActivityResult, so the value 3 here does not clash with the crop result code 3.
     */
    private static final int REQUEST_PERMISSION_CAMERA_CODE = 3;
    private static final int REQUEST_PERMISSION_READ_PHONE_STATE_CODE = 4;



    /**
     * 界面控件
     */
    private ImageView ivRemove;

    private EditText contentEditText;

    /**
     * 用户设置的位置
     */
    private String city = "";

    private TextView locationText;

    private MyDialogBt mDialogBt;

    /**
     * 调用系统相关
     */
    private Intent intent;

    private String timeString;

    /**
     * 最多添加图片数
     */
    private final int MAX_PICTURE_NUM = 4;
    /**
     * Slot views by index 0 to 3, in step with bitmapList, so the bitmap at index i is shown in
     * addPicArray[i].
     */
    private ImageView[] addPicArray;
    private ImageView[] deletePicArray;
    /**
     * Holds the cache-file paths of the saved pictures, in the same order as bitmapList, and is
     * passed as the attachment list when publishing.
     */
    private ArrayList<String> fileNameList;
    /**
     * Holds the slot being filled while the camera, gallery and crop activities run;
     * MAX_PICTURE_NUM means no slot is chosen yet.
     */
    private int curPicNum;
    /**
     * Holds the slot numbers that already have a picture, so a second pick for the same slot
     * replaces the picture instead of appending one.
     */
    private ArrayList<Integer> curPicNumList;
    private ArrayList<Bitmap> bitmapList;
    private ImageView curIvImage;

    /**
     * 默认星球
     */
    private String from;

    private PublishSecretsLogic publishSecretsLogic;
    private String warnDesc;

    /**
     * 专属话题
     */
    private Spinner spinner_type;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        fileNameList=new ArrayList<String>();
        bitmapList=new ArrayList<Bitmap>();
        // Starts with the sentinel value, so the first add-picture click can set a slot.
        curPicNum=MAX_PICTURE_NUM;
        curPicNumList=new ArrayList<Integer>();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_publish_secrets);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleLeftTextEvent(true);
        titleLeftText.setText("写秘密");

        contentEditText = (EditText) findViewById(R.id.content_edittext);
        //显示属地
        locationText = (TextView) findViewById(R.id.location_text);
        ivRemove=(ImageView)findViewById(R.id.remove);


        locationText.setText(AppConfigs.getInstance().province + AppConfigs.getInstance().city);
        // Uses the user's sex to choose the default planet label, which is shown with the "来自"
        // prefix and later sent as the location.
        from=SoftInfo.getInstance().sex.equals("女") ? "水星" : "火星";
        locationText.setText("来自" + from);


        if(AppConfigs.getInstance().province!=null){
            String city = AppConfigs.getInstance().city;

        }


        //添加图片
        addPicArray =new ImageView[]{
                (ImageView) findViewById(R.id.iv_add_pic_1),
                (ImageView) findViewById(R.id.iv_add_pic_2),
                (ImageView) findViewById(R.id.iv_add_pic_3),
                (ImageView) findViewById(R.id.iv_add_pic_4),
        };
        //删除图片
        deletePicArray =new ImageView[]{
                (ImageView) findViewById(R.id.iv_delete_pic_1),
                (ImageView) findViewById(R.id.iv_delete_pic_2),
                (ImageView) findViewById(R.id.iv_delete_pic_3),
                (ImageView) findViewById(R.id.iv_delete_pic_4),
        };

        // Splits the screen width, less a margin, into four square slots; if dip2px returns 150
        // and the screen is 1080 px wide, each slot is (1080-150)/4 = 232 px.
        int dep=DensityUtil.dip2px(getActivity(),50);
        int pictureSize=(AppConfigs.getInstance().screenWidth-dep)/4;

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) addPicArray[0].getLayoutParams();
        layoutParams1.width =pictureSize;
        layoutParams1.height = pictureSize;
        addPicArray[0].setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) addPicArray[1].getLayoutParams();
        layoutParams2.width =pictureSize;
        layoutParams2.height = pictureSize;
        addPicArray[1].setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) addPicArray[2].getLayoutParams();
        layoutParams3.width =pictureSize;
        layoutParams3.height = pictureSize;
        addPicArray[2].setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) addPicArray[3].getLayoutParams();
        layoutParams4.width =pictureSize;
        layoutParams4.height = pictureSize;
        addPicArray[3].setLayoutParams(layoutParams4);


        /*默认话题*/
        spinner_type = (Spinner)findViewById(R.id.spinner_type);
        findViewById(R.id.tv_select_type).setVisibility(View.VISIBLE);
        spinner_type.setVisibility(View.VISIBLE);
        // Lists only the titles of topics whose id is not 0, as collected in initData; initData
        // must therefore run before initView fills the spinner.
        ArrayAdapter<String> selectAdapter =  new ArrayAdapter(getActivity(), R.layout.spinner_type, topicIdList);
        spinner_type.setAdapter(selectAdapter);
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps a spinner position back to topicsList with an offset of one, which matches
                // only when the single skipped topic with id 0 sits at index 0.
                curTopicId = topicsList.get(position+1).getTopicId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the publish button, the location toggle, the four add-picture slots and the four
     * delete buttons.
     */
    public void onClickListener(View view){
        switch (view.getId()){
            case R.id.title_right_bn:
                if (checkPublish()) {
                    // When the label still shows the "来自" prefix, the planet name is sent as the
                    // location; otherwise the stored city is sent.
                    if (locationText.getText().toString().contains("来自")) {
                        city=from;
                    } else {
                        city = AppConfigs.getInstance().city;
                    }
                    publishSecretsLogic.excute(contentEditText.getText().toString(), "0", String.valueOf(curTopicId), city, fileNameList);
                }
                break;
            case R.id.remove:
                // Switches the label between the planet form and the province-plus-city form; the
                // colour and icon change even when no location is known.
                if (locationText.getText().toString().contains("来自")) {
                    //设置地址
                    if(AppConfigs.getInstance().province!=null&&AppConfigs.getInstance().city!=null) {
                        locationText.setText(AppConfigs.getInstance().province+AppConfigs.getInstance().city);
                    }else{
                        showToast("未获取到你的位置哦！");
                    }

                    locationText.setTextColor(getActivity().getResources().getColor(R.color.publish_blue));
                    ivRemove.setImageResource(R.drawable.delete_icon_blue);

                } else {
                    //星球
                    locationText.setText("来自" + from);
                    locationText.setTextColor(getActivity().getResources().getColor(R.color.black_text_light));
                    ivRemove.setImageResource(R.drawable.icon_change);
                }
                break;
            // The four add cases fall through on purpose. Only the first case reached while
            // curPicNum equals MAX_PICTURE_NUM sets the slot, so tapping slot 3 with curPicNum 4
            // skips the first two cases and sets it to 2; the later checks then fail.
            case R.id.iv_add_pic_1:
                if(curPicNum ==MAX_PICTURE_NUM){
                    curPicNum=0;
                }
            case R.id.iv_add_pic_2:
                if(curPicNum ==MAX_PICTURE_NUM){
                    curPicNum=1;
                }
            case R.id.iv_add_pic_3:
                if(curPicNum ==MAX_PICTURE_NUM){
                    curPicNum=2;
                }
            case R.id.iv_add_pic_4:
                if(curPicNum ==MAX_PICTURE_NUM){
                    curPicNum=3;
                }
                // Remembers the target view, then opens the source dialog, whose buttons go to
                // onClick.
                curIvImage=addPicArray[curPicNum];
                mDialogBt = new MyDialogBt(getActivity(), "");
                mDialogBt.show();
                mDialogBt.btnCamera.setOnClickListener(this);
                mDialogBt.btnPhoto.setOnClickListener(this);
                mDialogBt.btnCancel.setOnClickListener(this);
                break;
            // Removes the same index from all three parallel lists, then redraws, so the remaining
            // pictures shift down one slot.
            case R.id.iv_delete_pic_1:
                bitmapList.remove(0);
                fileNameList.remove(0);
                curPicNumList.remove(0);
                setPicList();
                break;
            case R.id.iv_delete_pic_2:
                bitmapList.remove(1);
                fileNameList.remove(1);
                curPicNumList.remove(1);
                setPicList();
                break;
            case R.id.iv_delete_pic_3:
                bitmapList.remove(2);
                fileNameList.remove(2);
                curPicNumList.remove(2);
                setPicList();
                break;
            case R.id.iv_delete_pic_4:
                bitmapList.remove(3);
                fileNameList.remove(3);
                curPicNumList.remove(3);
                setPicList();
                break;
        }
    }

    /**
     * Hides every slot, shows the filled slots with their delete buttons, then shows one blank add
     * slot after them. With two pictures, slots 0 and 1 show images, slot 2 is a blank add button
     * and slot 3 stays hidden; with four pictures, no add slot appears.
     */
    private void setPicList(){
        for(int i=0;i<MAX_PICTURE_NUM;i++){
            deletePicArray[i].setVisibility(View.INVISIBLE);
            addPicArray[i].setVisibility(View.INVISIBLE);
        }
        for(int i=0;i<bitmapList.size();i++){
            addPicArray[i].setVisibility(View.VISIBLE);
            deletePicArray[i].setVisibility(View.VISIBLE);
            addPicArray[i].setImageBitmap(bitmapList.get(i));
        }
        if(bitmapList.size()<MAX_PICTURE_NUM) {
            addPicArray[bitmapList.size()].setVisibility(View.VISIBLE);
            addPicArray[bitmapList.size()].setImageDrawable(null);
        }
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        /*发布秘密*/
        publishSecretsLogic=(PublishSecretsLogic)getLogicByInterfaceClass(PublishSecretsLogic.class);
    }

    /**
     * Takes the publish outcome that PublishSecretsLogic posts as a Message, with the response
     * text in msg.obj.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.PUBLISH_SECRETS_REQUEST_SUCCESS://秘密发布成功
                try {
                    JSONObject json = new JSONObject((String)msg.obj);
                    // Throws JSONException when the reply has no "error" key, which skips the
                    // toast and finish and leaves the screen open.
                    json.getString("error");
                    // A "warnDesc" in the reply is shown instead of the success toast, and the
                    // screen still closes; only the success branch notifies
                    // ChooseTopicActivityNew.
                    if(json.has("warnDesc")){
                        warnDesc = json.getString("warnDesc");
                        showToast(""+warnDesc,Toast.LENGTH_SHORT);
                    }else{
                        showToast("秘密发表成功");
                        sendMessage(FusionCode.PUBLISH_SECRETS_REQUEST_SUCCESS, "", ChooseTopicActivityNew.class);
                        /*刷新话题*/
                    }
                    // Marks topic data for reload by other screens before closing.
                    AppConfigs.getInstance().isNeedRefreshTopicData = true;
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.PUBLISH_SECRETS_REQUEST_ERROR://发布失败
                showToast("发布失败-" + (String) msg.obj);
                break;
        }
    }

    private boolean checkPublish() {

        // Only space characters are stripped before the empty check, so any other character counts
        // as content.
        if (contentEditText.getText().toString().replace(" ", "").equals("")) {
            showToast("请输入发布内容");
            return false;
        }
        return true;
    }

    /**
     * 专属话题
     */
    private int curTopicId = 0;
    /**
     * Copy of the shared topic list, taken in initData; indices here are what the spinner offset
     * refers to.
     */
    private ArrayList<HeartTopicModel> topicsList = new ArrayList<>();
    private ArrayList<String> topicIdList = new ArrayList<>();
    protected boolean isFirst = false;
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // The caller's topicId is the default topic id until the user picks an item in the
        // spinner.
        curTopicId = intent.getIntExtra("topicId", 0);
        topicsList.addAll(AppConfigs.getInstance().topicsList);
        for(int i=0;i<topicsList.size();i++){
            if(topicsList.get(i).getTopicId() != 0){
                topicIdList.add(topicsList.get(i).getTitle());
            }
        }
    }

    /**
     * Handles the dialog buttons: camera, gallery or cancel; each one first closes the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_camera:
                mDialogBt.dismiss();
                // From Android 6.0 the camera permission is checked at run time, and a grant
                // arrives later in onRequestPermissionsResult, which then opens the camera.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED){
                        callCamera();
                    }else{
                        // 没有授权，编写申请权限代码
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                                REQUEST_PERMISSION_CAMERA_CODE);
                    }

                }else{
                    callCamera();
                }
                break;
            case R.id.btn_photo:
                mDialogBt.dismiss();
                // Gallery pick uses request code 2, and onActivityResult sends the returned Uri to
                // crop.
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_cancel:
                mDialogBt.dismiss();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_PERMISSION_CAMERA_CODE){
            if(grantResults.length >= 1){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    callCamera();
                }else {
                    showToast("请开启相机权限");
                }
            }
        } else if(requestCode == REQUEST_PERMISSION_READ_PHONE_STATE_CODE){
            // A denial only shows a toast; a grant does not retry the save that requested the
            // permission.
            if(grantResults.length >= 1){
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    showToast("请开启手机状态读取权限");
                }
            }
        }
    }

    /**
     * Builds a timestamped name such as IMG_20240101120000, which is stored in timeString so
     * onActivityResult can find the same file under DCIM/Camera after the camera returns with code
     * 1.
     */
    private void callCamera() {
        try {
            Date d1 = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss");
            timeString = format.format(d1);
            createSDCardDir();
            // Any exception is only printed here, so on failure the camera is simply not opened.
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory() + "/DCIM/Camera", timeString+".jpg")));
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Creates DCIM/Camera on external storage only when the storage is mounted, so the camera has
     * a place to write its output file.
     */
    public void createSDCardDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 创建一个文件夹对象，赋值为外部存储器的目录
            String sdcardPath=Environment.getExternalStorageDirectory().getPath()
                    + "/DCIM/Camera";
            File sdcardDir = new File(sdcardPath);
            // 判断文件夹是否存在，如果不存在就创建，否则不创建
            if(!sdcardDir.exists()){
                // 通过file的mkdirs()方法创建目录中包含却不存在的文件夹
                sdcardDir.mkdirs();
            }
        }
    }

    /**
     * Request codes form a chain: 1 (camera) and 2 (gallery) lead to crop, and 3 (crop) stores the
     * cropped bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                File picture = new File(Environment.getExternalStorageDirectory()
                        .getPath() + "/DCIM/Camera/" +timeString+".jpg");
                startPhotoZoom(Uri.fromFile(picture));
            } else if (requestCode == 2) {
                // The gallery returns the picked image as the result Uri.
                startPhotoZoom(data.getData());
            } else if (requestCode == 3) {
                // The crop result carries the bitmap itself in its extras because startPhotoZoom
                // asks for return-data.
                if (data != null) {
                    saveBitmapToList(data);
                    setPicList();
                    // Resets to the sentinel so the next add click chooses a new slot.
                    curPicNum=MAX_PICTURE_NUM;
                }
            }
        }
    }
    /**
     * Reads the cropped bitmap from the "data" extra, saves it to a file, then places it in
     * bitmapList.
     */
    private void saveBitmapToList(Intent picData){
        Bundle extras = picData.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            savaBitmap(photo);
            logi("curPicNum", curPicNum);
            // A slot already in curPicNumList has its bitmap replaced at index curPicNum; a new
            // slot is appended, and its number is recorded.
            if(curPicNumList.contains(curPicNum)){
                bitmapList.remove(curPicNum);
                bitmapList.add(curPicNum,photo);
            }else{
                bitmapList.add(photo);
                curPicNumList.add(curPicNum);
            }

        }
    }
    private void setPicToView(Intent picData,ImageView iv) {

        Bundle extras = picData.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            savaBitmap(photo);

            iv.setImageBitmap(photo);
            bitmapList.add(photo);
        }

    }


    /**
     * Writes the bitmap as a JPEG into the cache directory under a unique name and records the
     * path in fileNameList.
     */
    public void savaBitmap(Bitmap bm){
        TelephonyManager telephonyManager = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
        String deviceId = "";
        String serialNumber = "";
        String androidId = "";
        // Without READ_PHONE_STATE it requests the permission and returns before writing any file
        // or adding a path.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_READ_PHONE_STATE_CODE);
            return;
        }

        deviceId = "" + telephonyManager.getDeviceId(); // IMEI
        serialNumber = "" + telephonyManager.getSimSerialNumber(); // SIM卡序列号
        androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Builds the UUID from the hash codes of the Android ID, the device id and the SIM serial
        // number, with the device id hash in the high 32 bits of the low half; the "" prefix above
        // turns a null result into the text "null" before hashing.
        UUID uuid = new UUID(androidId.hashCode(),
                ((long) deviceId.hashCode() << 32) | serialNumber.hashCode());
        Date d1 = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'UIMG'_yyyyMMddHHmmss");
        // Combines a UIMG_ timestamp with the UUID, so two saves in the same second on one device
        // get the same name.
        String fn = format.format(d1) + uuid.toString() + ".jpg";
        File file = null;
        FileOutputStream fOut = null;
        String fileName = null;
        fileName = this.getActivity().getCacheDir().getPath() + "/" + fn;
        // Replaces or appends the path by the same rule as saveBitmapToList uses for the bitmap,
        // which keeps the two lists in step.
        if(curPicNumList.contains(curPicNum)){
            fileNameList.remove(curPicNum);
            fileNameList.add(curPicNum,fileName);
        }else{
            fileNameList.add(fileName);
        }

        file = new File(fileName);
        try {
            file.createNewFile();

            fOut = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Quality 100 is the highest JPEG quality; the stream is then flushed and closed.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 300x300, with the result bitmap in
     * the returned intent under request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true); // 去除人脸识别
        // return-data makes the crop activity put the bitmap in the "data" extra, which
        // saveBitmapToList reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
}

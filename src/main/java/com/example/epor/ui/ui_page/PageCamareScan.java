/*
 * Scans codes with the camera. A LifecycleCameraController tied to this activity's lifecycle sends
 * frames, on a single-thread executor, to a QRCodeAnalyser. The analyser's callback passes the raw
 * value of barcode 0 to dealWithStr. A non-empty value is returned to the caller under "DeviceID"
 * with result code 1, and the analyser is then closed. A torch button switches the light, and both
 * the back button and system Back finish with a zoom transition.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.QRCodeAnalyser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PageCamareScan extends BaseActivity {

    ImageView bt_back,
            bt_shou_dian_tong;

    PreviewView previewView;

    /**
     * Created in initView and shut down in onDestroy, which stops the thread that image analysis
     * runs on.
     */
    private ExecutorService cameraExecutor;
    private LifecycleCameraController lifecycleCameraController;

    QRCodeAnalyser qrCodeAnalyser;

    private float scaleX = 0;    // 预览图的大小和原图的大小之间的比例
    private float scaleY = 0;

    /**
     * Local record of the torch state; the button toggles by reading it, since it does not query
     * the camera.
     */
    boolean isTorchLight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_camare_scan);

        this.initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraExecutor.shutdown();
    }

    /**
     * 初始化UI和变量
     */
    private void initView(){
        bt_back = findViewById(R.id.bt_back_5);
        bt_shou_dian_tong = findViewById(R.id.bt_shou_dian_tong);
        previewView = findViewById(R.id.previewView);

        bt_back.setOnClickListener((v)-> {
            finish();
            // 在ACTIVITY切换时调用
            overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
        });

        // The camera call, the flag and the button background change together, so a second tap
        // always reverses the first.
        bt_shou_dian_tong.setOnClickListener((v) -> {
            if (!isTorchLight){
                lifecycleCameraController.getCameraControl().enableTorch(true);
                isTorchLight = true;
                bt_shou_dian_tong.setBackgroundResource(R.drawable.shape_bt_in_scan_page_white);
            }
            else {
                lifecycleCameraController.getCameraControl().enableTorch(false);
                isTorchLight = false;
                bt_shou_dian_tong.setBackgroundResource(R.drawable.shape_bt_in_scan_page);
            }
        });
        // 初始化相机
        cameraExecutor = Executors.newSingleThreadExecutor();

        // 初始化码解析器
        qrCodeAnalyser = new QRCodeAnalyser(new Runnable() {
            @Override
            public void run() {
                // Frames with no detected barcode return here before the scale is touched.
                if (qrCodeAnalyser.BarcodeSize() <=0 )
                    return ;
                initScale(qrCodeAnalyser.GetImageWidth(), qrCodeAnalyser.GetImageHeight());

                // 仅仅处理第一个数据
                int size = qrCodeAnalyser.BarcodeSize();
                for (int i = 0; i < size; i++) {
                    final String receiveStr = qrCodeAnalyser.GetBarcode(0).getRawValue();
                    boolean isOK = dealWithStr(receiveStr);
                    // A false result, for a null or empty value, leaves the analyser open so later
                    // frames are still scanned.
                    if (isOK) {
                        // 退出扫描
                        qrCodeAnalyser.Close();
                        GongJu.Log("qrCodeAnalyser closed...");
                        break;
                    }
                }
            }
        });

        // Binding to this activity's lifecycle lets the controller start and stop the camera with
        // the page, and the analyser attached below receives its frames.
        lifecycleCameraController = new LifecycleCameraController(this);
        lifecycleCameraController.bindToLifecycle(this);
        lifecycleCameraController.setImageCaptureFlashMode(0);
        lifecycleCameraController.setImageAnalysisAnalyzer(cameraExecutor,qrCodeAnalyser);
        previewView.setController(lifecycleCameraController);

    }

    /**
     * Divides the preview's height by the first argument into scaleX and its width by the second
     * into scaleY. For example, a preview height of 1920 with a first argument of 960 gives scaleX
     * = 2.0. A zero argument gives Infinity (or NaN if the preview size is also 0) instead of an
     * exception, because this is float division.
     */
    private void initScale(int picHeight,int picWidth) {
        float height = picHeight;
        float width = picWidth;
        scaleX = Float.valueOf(previewView.getHeight()) / height;
        scaleY = Float.valueOf(previewView.getWidth()) / width;
    }


    @Override
    public void onBackPressed() {
        finish();
        // 返回界面切换
        overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
    }

    /**
     * 对扫描到的数据进行处理
     */
    protected boolean dealWithStr(String receiveStr){
        // Returns false for null or empty input so the caller keeps scanning. Otherwise it
        // finishes with result code 1 and the value under "DeviceID", and returns true so the
        // caller closes the analyser.
        if (receiveStr == null || receiveStr.isEmpty())
            return false;
        GongJu.Log("@@ receiverStr:"+receiveStr);

        Bundle data = new Bundle();
        data.putString("DeviceID",receiveStr);

        Code.UI.FinishWithResult(1,PageCamareScan.this,data);


        return true;
    }
}

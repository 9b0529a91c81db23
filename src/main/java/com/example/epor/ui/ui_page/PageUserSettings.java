/*
 * Lets the owner change avatar, nickname and signature, and reports on exit which of them changed.
 * viewInit fills the rows from Owner.Er(). The name and signature rows open the shared
 * PopStringInput and run an Owner action. The avatar row opens an image picker whose result
 * returns in onActivityResult. There the file is compressed, an OwnerSetUserImage action is run,
 * and on success the file is uploaded under a key built from the owner ID and icon stamp. The
 * three change flags are set only on success and returned from onBackPressed.
 */
package com.example.epor.ui.ui_page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerSetUserImage;
import com.example.epor.task.tk_motion.OwnerSetUserName;
import com.example.epor.task.tk_motion.OwnerSetUserSignature;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_element.PopStringInput;
import com.example.epor.ui.ui_element.SettingUI;
import com.example.epor.ui.ui_element.SettingUI2;

public class PageUserSettings extends BaseActivity {

    /**
     * Given to PopStringInput.SetAction before each Show, so the shared popup knows which field it
     * is editing.
     */
    private static final int AT_NAME_INPUT = 1;
    private static final int AT_SIGNATURE_INPUT = 2;

    boolean use_image_change = false;
    boolean use_name_change = false;
    /**
     * Not initialised explicitly, so it starts false like the other two flags.
     */
    boolean user_signature_change;

    View bt_back;

    SettingUI2 bt_user;

    SettingUI bt_user_name;

    SettingUI bt_user_signature;

    PopStringInput popStringInput;

    /**
     * One full-screen, unclipped, focusable popup window is shared by every text input on this
     * page.
     */
    PopupWindow popupWindow = new PopupWindow();

    String tempImagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_account_security);
        Code.UI.SetStatusBarMode(this,true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);

        viewInit();
    }

    private void viewInit(){

        bt_back = findViewById(R.id.bt_back);
        bt_user = findViewById(R.id.bt_user);
        bt_user_name = findViewById(R.id.bt_use_name);
        bt_user_signature = findViewById(R.id.bt_use_signature);

        /*
        * -----------------------------初始化文本输入弹窗------------------------------
        * */
        popStringInput = new PopStringInput(popupWindow,this);
        /*
        * --------------------------初始化用户信息列表---------------------------
        * */

        /*
        * -------------用户头像加载-------------
        * */
        String imageStamp = Owner.Er().GetIconStamp();
        // The avatar address joins the owner ID and icon stamp, so a new stamp gives a new
        // address. The stamp is also passed to SetIconRight.
        String imageURL = String.format("http://images.app.example/user/%s_%s.png",Owner.Er().GetID(),imageStamp);
        bt_user.SetIconRight(imageURL,imageStamp);
        /*
        * -------------用户信息加载-------------
        * */
        bt_user_name.setHint(Owner.Er().GetName());
        bt_user_signature.setHint(Owner.Er().GetSignature());

        /*
        * --------------------------初始化按钮监听器--------------------------
        * */
        bt_back.setOnClickListener(v -> this.onBackPressed());

        bt_user.setOnClicked(() ->{
            // From Android 13 (TIRAMISU) on, the system photo picker is used; older versions use
            // GongJu.OpenPhotoAlbum. Both use request code 0, which onActivityResult treats as the
            // avatar case.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU){
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
            }
            else{
                GongJu.OpenPhotoAlbum(0,this);
            }
        });

        bt_user_name.setOnClicked(() ->{
            //弹出修改昵称输入框
            popStringInput.SetAction(AT_NAME_INPUT);
            popStringInput.Show("修改昵称", "请输入昵称", ()->{

                // 获取输入的昵称
                String name = popStringInput.GetInputString();
                OwnerSetUserName action = new OwnerSetUserName(name,this);
                // Result 1 means success and refreshes the hint from Owner. Any other result shows
                // s as a toast and leaves the hint and flag unchanged.
                Owner.Er().Do(action,(IntStrCB) (i, s) -> {
                    if(i == 1){
                        //刷新昵称显示
                        bt_user_name.setHint(Owner.Er().GetName());
                        use_name_change = true;
                    }
                    else{
                        Code.UI.MakeToast(s,this);
                        //弹窗提示错误信息
                    }
                });

            });

        });

        bt_user_signature.setOnClicked(()->{
            //弹出修改个性签名输入框
            popStringInput.SetAction(AT_SIGNATURE_INPUT);
            popStringInput.Show("修改个性签名", "请输入个性签名",() ->{

                // 获取输入的个性签名
                String signature = popStringInput.GetInputString();
                OwnerSetUserSignature action = new OwnerSetUserSignature(signature,this);
                // Same contract as the nickname action: 1 refreshes the hint and sets the flag,
                // and anything else shows s.
                Owner.Er().Do(action,(IntStrCB) (i,s) ->{
                    if(i == 1){
                        //刷新个性签名显示
                        bt_user_signature.setHint(Owner.Er().GetSignature());
                        user_signature_change = true;
                    }
                    else{
                        Code.UI.MakeToast(s,this);
                        //弹窗提示错误信息
                    }
                });
            });

        });



    }



    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("UserImageChange",use_image_change);
        bundle.putBoolean("UserNameChange",use_name_change);
        bundle.putBoolean("UserSignatureChange",user_signature_change);
        // Finishes with result code 1 and the three flags, so the caller can tell which fields to
        // reload.
        Code.UI.FinishWithResult(1,this,bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result with no Intent is ignored, whatever the request code.
        if(data == null) {
            return;
        }

        switch (requestCode){
            case 2:{
                // Any positive result code counts as a changed name. The new name is read back
                // from Owner, not from the Intent.
                if(resultCode>0){
                    bt_user_name.setHint(Owner.Er().GetName());
                    use_name_change = true;
                }
                break;
            }
            case 0:{
                String path = GongJu.GetImagePathFromAlbumResult(data,this);

                //图片压缩
                Code.Luban.Compress(path,this,(file)->{

                    // A null file means compression produced nothing to upload.
                    if(file == null){
                        Code.UI.MakeToast("上传失败!",this);
                        return;
                    }

                    OwnerSetUserImage action = new OwnerSetUserImage(this);

                    //修改用户头像
                    Owner.Er().Do(action,(IntStrCB) (code, msg)->{
                        if(code == 1){
                            //上传图片
                            Code.Qiniu.Upload(file,String.format("user/%s_%s.png",Owner.Er().GetID(),Owner.Er().GetIconStamp()),msg,(uploadResult)->{

                                // A positive result sets the avatar flag and passes the new
                                // address to Code.UI.ImageLoad. Otherwise the right icon is set
                                // with "-1" for both values.
                                if(uploadResult > 0){
                                    use_image_change = true;
                                    String imageStamp = Owner.Er().GetIconStamp();
                                    String imageURL = String.format("http://images.app.example/user/%s_%s.png",Owner.Er().GetID(),imageStamp);
                                    Code.UI.ImageLoad(imageURL);
                                    GongJu.Log("图片上传成功!");
                                }
                                else{
                                    Code.UI.MakeToast("图片上传失败!",this);
                                    bt_user.SetIconRight("-1","-1");
                                }

                            });
                        }
                        else{
                            bt_user.SetIconRight("-1","-1");
                        }
                    });
                });

                //尝试读取图片
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bt_user.SetIconRight(bitmap);
                tempImagePath = path;
            }
            default:{break;}
        }

    }

}

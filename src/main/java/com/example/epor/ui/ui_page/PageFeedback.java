/*
 * Shows a chat-style feedback thread in a RecyclerView backed by data_feedback, a list of
 * JSONObjects holding "FeedbackID" and "Item". onCreate loads earlier entries through
 * OwnerGetFeedback. Text typed into in_item and images picked from the album are each posted
 * through OwnerAddFeedback, and on success they are added to the list with a "C: " prefix. For an
 * image, the reply's FeedbackID and Token are used to compress the file and upload it as
 * feedback/<id>.png before the row appears. The adapter picks a row layout by Item's first
 * character and shows the text after the first space, or an image looked up by FeedbackID when
 * that text is "$Image".
 */
package com.example.epor.ui.ui_page;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.task.tk_motion.OwnerAddFeedback;
import com.example.epor.task.tk_motion.OwnerGetFeedback;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_data.RecyclerHolder;
import com.example.epor.ui.ui_element.PopImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageFeedback extends BaseActivity {

    RecyclerView ls_feedback;
    EditText in_item;

    View bt_image;
    View bt_add;

    PopImage popImage;
    /**
     * This popup is created with the field, configured in onCreate and then handed to PopImage,
     * which shows feedback images full screen.
     */
    PopupWindow popupWindow=new PopupWindow();

    Adapter adapter;
    // 数据
    List<JSONObject> data_feedback=new ArrayList<>();

    // Create
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_page_feedback);

        Code.UI.SetStatusBarMode(this,true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        // Being focusable lets the popup take focus, so it receives key events such as back.
        popupWindow.setFocusable(true);

        // viewInit must run before the fetch below, because the callback calls
        // adapter.notifyDataSetChanged() and adapter is created in viewInit.
        viewInit();
        popImage=new PopImage(popupWindow,this);

        OwnerGetFeedback ownerGetFeedback=new OwnerGetFeedback(this);
        Owner.Er().Do(ownerGetFeedback,(JsonCB)(reply_state,obj)->{
            // Only reply_state 1 fills the list; any other value leaves it empty. Each Item is
            // copied unchanged, so its first character decides the row layout in getItemViewType.
            if (reply_state==1) {
                JSONArray fb_arr= GongJu.JsonGetArray(obj,"Feedback");
                for (int i=0;i<fb_arr.length();i++){
                    JSONObject item=GongJu.JsonGetObject(fb_arr,i);
                    String fd_id=GongJu.JsonGetString(item,"_id");
                    String it_item=GongJu.JsonGetString(item,"Item");

                    try {
                        JSONObject obj_feedback=new JSONObject();
                        obj_feedback.put("FeedbackID",fd_id);
                        obj_feedback.put("Item",it_item);
                        data_feedback.add(obj_feedback);
                        // The whole list is refreshed once for each entry added.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e){}
                }
            }
        });
    }

    private void viewInit(){
        // Bind
        ls_feedback=findViewById(R.id.ls_feedback);
        in_item=findViewById(R.id.in_item);
        bt_image=findViewById(R.id.bt_image);
        bt_add=findViewById(R.id.bt_add);

        // Config rcv
        LinearLayoutManager ls_feedbackLayoutManager=new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,false);
        ls_feedback.setLayoutManager(ls_feedbackLayoutManager);
        adapter=new Adapter();
        ls_feedback.setAdapter(adapter);

        // bt_image
        bt_image.setOnClickListener((t)->{
            // On API 33 (TIRAMISU) and later the system photo picker is used; older versions go
            // through GongJu.OpenPhotoAlbum. Both use request code 0, which onActivityResult
            // checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent i=new Intent(MediaStore.ACTION_PICK_IMAGES);
                i.setType("image/*");
                startActivityForResult(i,0);
            } else
                GongJu.OpenPhotoAlbum(0,this);

        });

        // bt_add
        bt_add.setOnClickListener((t)->{

            // The text is read before the request and kept final, so the callback adds exactly
            // what was sent even though the field is cleared afterwards.
            final String it_item=in_item.getText().toString();

            // Net
            OwnerAddFeedback action=new OwnerAddFeedback(it_item,this);

            Owner.Er().Do(action,(JsonCB)(ret,obj)->{
                if (ret==1) {

                    // Add
                    try {
                        JSONObject feedback=new JSONObject();
                        // The local copy gets a "C: " prefix, so it uses the CitemHolder layout
                        // and shows the part after the space; for example "hi" is stored as "C:
                        // hi" and shows "hi". Text rows have no FeedbackID.
                        feedback.put("Item",String.format("C: %s",it_item));
                        data_feedback.add(feedback);

                        in_item.setText(null);
                        // The new row is always last, at size()-1. It is announced as inserted and
                        // then scrolled into view.
                        adapter.notifyItemInserted(data_feedback.size()-1);
                        // 使RecyclerView移动到指定位置
                        ls_feedback.scrollToPosition(data_feedback.size()-1);

                    } catch (Exception e){}

                    Code.UI.HiddenKeyboard(in_item,this);
                }
            });

        });

    }

    // OnResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no result intent comes back, nothing is posted.
        if (data==null) return;

        if (requestCode==0) {
            // 获取图片路径
            String img_path=GongJu.GetImagePathFromAlbumResult(data,this);
            GongJu.Log(img_path);
            // The entry is posted with the marker text "$Image". The picture itself is uploaded
            // afterwards, keyed by the FeedbackID in the reply.
            final String it_item="$Image";

            // Net
            OwnerAddFeedback action=new OwnerAddFeedback(it_item,this);

            Owner.Er().Do(action,(JsonCB)(ret,obj)->{

                if (ret==1) {
                    // The order is: the server accepts the entry, the image is compressed, then it
                    // is uploaded with the reply's Token. If compression yields null, a failure
                    // toast appears and no row is added.
                    Code.Luban.Compress(img_path,this,(img_file)->{

                        if (img_file==null) {
                            Code.UI.MakeToast("图片上传失败!",this);
                            return;
                        }

                        final String fd_id=GongJu.JsonGetString(obj,"FeedbackID");
                        // The upload key is built from the reply's ID; an ID of abc gives
                        // "feedback/abc.png", the same ID the row stores for later loading.
                        Code.Qiniu.Upload(img_file,
                                String.format("feedback/%s.png",fd_id),
                                GongJu.JsonGetString(obj,"Token"),(progress)->{

                                    // The row is added only when the reported progress is above
                                    // zero; a value of zero or less adds nothing.
                                    if (progress>0) {

                                        // Add
                                        try {
                                            JSONObject feedback=new JSONObject();

                                            feedback.put("FeedbackID",fd_id);
                                            // Storing "C: $Image" makes onBindViewHolder find the
                                            // marker after the space and load the uploaded image
                                            // by fd_id.
                                            feedback.put("Item",String.format("C: %s",it_item));
                                            data_feedback.add(feedback);

                                            adapter.notifyItemInserted(data_feedback.size()-1);
                                        } catch (Exception e){}

                                        Code.UI.HiddenKeyboard(in_item,this);
                                    }

                                });
                    });
                }

            });
        }
    }

    // Set test data
    private void __useTestData(){
        // Adds one fixed sample entry whose Item "C: xxx" would show as a text row reading "xxx".
        JSONObject obj=new JSONObject();
        try {
            obj.put("FeedbackID","663a2193a8e29925fc20a4ba");
            obj.put("OperatorID","663a2193a8e29925fc20a4ba");
            obj.put("Identity","C");
            obj.put("Item","C: xxx");
            data_feedback.add(obj);
        } catch (Exception e){}
    }

    /**
     * Reads data_feedback directly. The type from getItemViewType picks the holder class, and each
     * holder returns the same constant from getType, so onBindViewHolder can cast it safely.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        // Create item
        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Type 1 rows inflate item_feedback_s_msg, and type 2 rows inflate
            // item_feedback_o_msg.
            if (viewType==SitemHolder.TYPE){
                View view=LayoutInflater.from(PageFeedback.this).inflate(
                        R.layout.item_feedback_s_msg,parent,false);
                return new SitemHolder(view);
            }
            else if (viewType==CitemHolder.TYPE) {
                View view= LayoutInflater.from(PageFeedback.this).inflate(
                        R.layout.item_feedback_o_msg,parent,false);
                return new CitemHolder(view);
            }

            return null;
        }

        // View binds to vm
        @Override
        public void onBindViewHolder(RecyclerHolder holder, int position) {

            // Data
            final JSONObject obj= data_feedback.get(position);
            // FeedbackID is null for text rows added locally; only image rows need it.
            final String fd_id=GongJu.JsonGetString(obj,"FeedbackID");
            final String it_item=GongJu.JsonGetString(obj,"Item");
            String[] content;
            // A null Item leaves the row as it was inflated or last bound.
            if (it_item==null) return;
            // content[1] is all after the first space: "C: $Image" gives "$Image", "C: hi there"
            // gives "hi there".
            content=it_item.split(" ",2);
            // An Item with no space, such as "$Image" on its own, splits into a single element and
            // is skipped.
            if (content.length<2) return;

            switch (holder.getType()){
                case SitemHolder.TYPE:
                    SitemHolder sitemHolder=(SitemHolder)holder;
                    // Type 1 rows only set their text; they never switch between text and image.
                    sitemHolder.tx_content.setText(content[1]);
                    break;
                case CitemHolder.TYPE:

                    CitemHolder citemHolder=(CitemHolder)holder;

                    // Every type 2 row also gets the user picture.
                    Code.UI.SetUserImage(citemHolder.ic_customer_picture,PageFeedback.this);

                    // Only an exact "$Image" after the prefix loads an image. Both branches call
                    // ShowImage or ShowText because holders are reused between image rows and text
                    // rows.
                    if ("$Image".equals(content[1])) {
                        Code.UI.SetFeedbackImage(fd_id,citemHolder.img_content,PageFeedback.this);
                        citemHolder.ShowImage();
                    } else {
                        citemHolder.tx_content.setText(content[1]);
                        citemHolder.ShowText();
                    }

                    break;
            }

        }

        @Override
        public int getItemCount() {
            return data_feedback.size();
        }

        @Override public int getItemViewType(int position) {
            // A position outside the list gives -1, which matches neither TYPE.
            if (position < data_feedback.size()) {
                JSONObject obj= data_feedback.get(position);
                final String it_item=GongJu.JsonGetString(obj,"Item");
                // Only the first character counts: "S..." gives 1, while anything else, including
                // a null Item, gives 2. For example, "C: hi" gives 2.
                if (it_item!=null && it_item.startsWith("S"))
                    return SitemHolder.TYPE;
                else
                    return CitemHolder.TYPE;
            }
            return -1;
        }

        /**
         * Holder for type 1 rows, whose bubble is ct_box_2.
         */
        class SitemHolder extends RecyclerHolder {

            /**
             * Serves as both the adapter view type and the getType value, so it must differ from
             * CitemHolder.TYPE.
             */
            public static final int TYPE=1;

            ImageView ic_customer_picture;
            View content_box;
            TextView tx_content;
            ImageView img_content;

            public SitemHolder(@NonNull View itemView) {
                super(itemView);

                ic_customer_picture=itemView.findViewById(R.id.ic_customer_picture);
                content_box=itemView.findViewById(R.id.ct_box_2);
                tx_content=itemView.findViewById(R.id.tx_content);
                img_content=itemView.findViewById(R.id.img_content);

                img_content.setOnClickListener((v)->{
                    // The position is read when the tap happens, so it stays correct after rows
                    // are inserted above. Rows without a FeedbackID do nothing.
                    final int p=getAdapterPosition();
                    final JSONObject jobj=data_feedback.get(p);
                    final String fd_id=GongJu.JsonGetString(jobj,"FeedbackID");
                    if (fd_id==null) return;

                    popImage.Show(fd_id);
                });
            }

            public void ShowText(){
                tx_content.setVisibility(View.VISIBLE);
                img_content.setVisibility(View.GONE);
                // Text rows get the chat bubble background.
                content_box.setBackgroundResource(R.drawable.shape_tx_button_chat_bg);
            }

            public void ShowImage(){
                tx_content.setVisibility(View.GONE);
                img_content.setVisibility(View.VISIBLE);
                // Image rows clear the bubble to transparent, so the picture shows without a
                // frame.
                content_box.setBackgroundColor(0);
            }

            @Override public int getType() {
                return TYPE;
            }
        }

        /**
         * Holder for type 2 rows; it matches SitemHolder except that its bubble is ct_box.
         */
        class CitemHolder extends RecyclerHolder {

            public static final int TYPE=2;

            ImageView ic_customer_picture;
            View content_box;
            TextView tx_content;
            ImageView img_content;

            public CitemHolder(@NonNull View itemView) {
                super(itemView);

                ic_customer_picture=itemView.findViewById(R.id.ic_customer_picture);
                content_box=itemView.findViewById(R.id.ct_box);
                tx_content=itemView.findViewById(R.id.tx_content);
                img_content=itemView.findViewById(R.id.img_content);

                img_content.setOnClickListener((v)->{
                    // As in SitemHolder, the row is looked up at tap time, and popImage opens only
                    // when the row has a FeedbackID.
                    final int p=getAdapterPosition();
                    final JSONObject jobj=data_feedback.get(p);
                    final String fd_id=GongJu.JsonGetString(jobj,"FeedbackID");
                    if (fd_id==null) return;

                    popImage.Show(fd_id);
                });
            }

            public void ShowText(){
                tx_content.setVisibility(View.VISIBLE);
                img_content.setVisibility(View.GONE);
                // Restores the bubble that ShowImage cleared when this holder last showed an
                // image.
                content_box.setBackgroundResource(R.drawable.shape_tx_button_chat_bg);
            }

            public void ShowImage(){
                tx_content.setVisibility(View.GONE);
                img_content.setVisibility(View.VISIBLE);
                // Color 0 is fully transparent, which removes the bubble behind the image.
                content_box.setBackgroundColor(0);
            }

            @Override public int getType() {
                return TYPE;
            }

        }

    }

}

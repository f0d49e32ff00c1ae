/*
 * Lets the user compose a letter, mark it public or not, and take a photo. A tap on the public
 * toggle flips pub and its icon by the parity of a tap counter. The camera result's thumbnail is
 * shown in the sendmess image. Tapping sendmess checks that the text is at least 100 characters
 * long, then starts SendMessageActivity with the pub flag and the text as extras and closes this
 * screen. Shorter text shows a toast instead.
 */
package com.calvero.mengdian.frag.center.xiexin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calvero.mengdian.R;

public class XieMessageActivity extends AppCompatActivity {
    private ImageView paizhao, send;
    private EditText mes_count;
    private LinearLayout shifougongkai;
    private ImageView shifougongkaiimage, sendmess;
    /**
     * Both start at 0, so pub is 0 before any tap. Tap 1 makes the count 1 (odd) and pub 0, tap 2
     * makes it 2 and pub 1, and tap 3 returns pub to 0.
     */
    private int clickCount = 0;
    private int pub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_message);

        initView();
    }

    private void initView() {
        shifougongkaiimage = findViewById(R.id.shifougongkaiimage);
        shifougongkai = findViewById(R.id.shifougongkai);
        paizhao = findViewById(R.id.paizhao);
        send = findViewById(R.id.send);
        sendmess = findViewById(R.id.sendmess);
        ImageView fanhui = findViewById(R.id.fanhuis);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XieMessageActivity.this.finish();
            }
        });

        shifougongkai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount % 2 == 0) {
                    pub = 1;
                    Glide.with(XieMessageActivity.this).load(R.mipmap.mes_pub_wx).into(shifougongkaiimage);
                } else {
                    pub = 0;
                    Glide.with(XieMessageActivity.this).load(R.mipmap.mes_pub_xz).into(shifougongkaiimage);
                }
            }
        });

        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 0 is the one onActivityResult handles in its case 0.
                startActivityForResult(openCameraIntent, 0);
            }
        });
        sendmess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts UTF-16 chars of the raw text, whitespace included: 100 passes, while 99
                // shows the toast and the screen stays open.
                if (XieMessageActivity.this.mes_count.getText().toString().length() >= 100) {
                    Intent intent = new Intent(XieMessageActivity.this, SendMessageActivity.class);
                    intent.putExtra("pub", pub);
                    String content = mes_count.getText().toString();

                    intent.putExtra("mes_count", content);
                    startActivity(intent);

                    // Closes the composer, so pressing back from SendMessageActivity does not come
                    // back to this screen.
                    XieMessageActivity.this.finish();
                } else {
                    Toast.makeText(XieMessageActivity.this, "字数不能低于100", Toast.LENGTH_SHORT).show();
                }



            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Assigned after the listeners are set, which works because they read mes_count only when
        // clicked, after onCreate has returned.
        mes_count = findViewById(R.id.mes_count);

    }




    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case 0:

                if (resultCode == RESULT_OK) {

                    // Without EXTRA_OUTPUT on the capture intent, the camera app returns a small
                    // thumbnail bitmap in the "data" extra, and that bitmap replaces the sendmess
                    // image.
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    // The byte count is only logged.
                    int byteCount = bm.getByteCount();
                    sendmess.setImageBitmap(bm);
                    Log.e("---bm", "onActivityResult: " +byteCount );
                    Log.e("---bm", "onActivityResult: " +bm );
                }

                break;

            default:

                break;
        }
    }
}

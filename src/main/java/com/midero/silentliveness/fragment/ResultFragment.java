/*
 * Shows the captured liveness image and a crop of the detected face, both read from
 * SilentLivenessImageHolder in onResume. When the host activity was started with extras, it also
 * returns the face crop as a Base64 string in the "response" extra. The "flag" extra picks result
 * code 10 or 11, and then the host finishes.
 */
package com.midero.silentliveness.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sensetime.liveness.silent.SilentLivenessImageHolder;

import pridaren.app.R;
import pridaren.app.utils.MyUtils;

public class ResultFragment extends Fragment {

    private ImageView mResultImageView  = null;
    private ImageView mFaceImageView    = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_page, container, false);

        mResultImageView = view.findViewById(R.id.img_result);
        mFaceImageView = view.findViewById(R.id.img_face);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is shown when the holder has no image data.
        byte[] data = SilentLivenessImageHolder.getImageData();
        if (data != null && data.length > 0) {
            // 显示图片
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            mResultImageView.setImageBitmap(bitmap);

            // 显示人脸
            Rect face = SilentLivenessImageHolder.getFaceRect();
            int left = face.left < 0 ? 0 : face.left;
            // The top edge is raised 50 pixels to take in space above the face box, and clamped at
            // 0. For example, top 120 becomes 70, and top 30 becomes 0.
            int top = face.top < 50 ? 0 : face.top - 50;
            int right = face.right > bitmap.getWidth() ? bitmap.getWidth() : face.right;
            int bottom = face.bottom > bitmap.getHeight() ? bitmap.getHeight() : face.bottom;
            // Example: face (40,120,240,360) on a 200x300 bitmap gives left 40, top 70, right 200,
            // bottom 300, so the crop is 160x230 starting at (40,70).
            Bitmap bitmapFace = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
            mFaceImageView.setImageBitmap(bitmapFace);


            // This is the host's launch intent, not the liveness result, so any extras supplied by
            // the caller trigger the return path.
            Intent intentData = getActivity().getIntent();
            if (intentData.getExtras() != null) {
                String data_flag = intentData.getStringExtra("flag");
                System.out.println("intentData-flag-->>>" + data_flag);
                Intent response = new Intent();
                response.putExtra("response", MyUtils.bitmapToBase64(bitmapFace));
                // With a flag other than "1" or "2", no result is set before the host finishes.
                if (data_flag.equals("1")) {
                    getActivity().setResult(10, response);
                }
                if (data_flag.equals("2")) {
                    getActivity().setResult(11, response);
                }
                getActivity().finish();
            }

        }
    }
}

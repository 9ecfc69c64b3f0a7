/*
 * Binds a list of maps to list rows, each row showing an icon and the text from the map's
 * "list_Name" entry. getView reuses recycled rows through a ViewHolder kept in the view's tag. It
 * sizes the icon and text from the screen width stored in CameraConfig. When the text contains a
 * colon, it colors the segment after the first colon with TextHighlighter.
 */
package com.kernal.facedetection.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kernal.camera.CameraConfig;

import java.util.List;
import java.util.Map;

public class ResultListAdapter extends BaseAdapter {
    private Context context;
    private TextHighlighter highlighter;
    private List items;
    private RelativeLayout.LayoutParams layoutParams;
    private LayoutInflater inflater;
    private int screenWidth;
    private int screenHeight;

    /**
     * @param context Activity
     * @param items   List
     */
    public ResultListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id only identifies an item while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are inflated and looked up only when no recycled row is passed in. Layout and
        // view ids are resolved by name at run time, so item_list_adapter, list_image and
        // list_name must exist in the app's resources.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(context.getResources().getIdentifier("item_list_adapter",
                    "layout", context.getPackageName()), null);
            holder.image = (ImageView) convertView.findViewById(context.getResources()
                    .getIdentifier("list_image", "id", context.getPackageName()));
            holder.name = (TextView) convertView.findViewById(context.getResources()
                    .getIdentifier("list_name", "id", context.getPackageName()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 设置图片图片大小
         */
        screenWidth = CameraConfig.screenWidth;
        screenHeight = CameraConfig.screenHeight;
        // The icon is a square of 5% of the screen width, so a 1080-pixel width gives 54 by 54
        // pixels.
        layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.05),
                (int) (screenWidth * 0.05));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.leftMargin = (int) (screenWidth * 0.2);
        // setMargins overwrites all four margins, including the left one just set. With a width of
        // 1080 the margins become left 972, top 43, right 21 and bottom 43.
        layoutParams.setMargins((int) (screenWidth * 0.9),
                (int) (screenWidth * 0.04), (int) (screenWidth * 0.02), (int) (screenWidth * 0.04));
        holder.image.setLayoutParams(layoutParams);
        /**
         * 设置文字位置
         */
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Places the text 5% of the screen width from the left, which is 54 pixels on a 1080-pixel
        // screen.
        layoutParams.leftMargin = (int) (screenWidth * 0.05);
        holder.name.setLayoutParams(layoutParams);
        // Each item must be a Map with a "list_Name" entry. For "Tel:12345" the split gives two
        // parts, and "12345" is colored with the Telephone_num color resource. Text without a
        // colon is shown plain.
        if (((Map) items.get(position)).get("list_Name").toString().split(":").length > 1) {
            highlighter = new TextHighlighter(context, ((Map) items.get(position))
                    .get("list_Name").toString(), ((Map) items.get(position)).get("list_Name")
                    .toString().split(":")[1], context.getResources().getIdentifier("Telephone_num",
                    "color", context.getPackageName())).highlight();
            holder.name.setText(highlighter.getHighlighted());
        } else {
            holder.name.setText((String) ((Map) items.get(position)).get("list_Name"));
        }
        holder.name.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("black",
                "color", context.getPackageName())));
        return convertView;
    }
}

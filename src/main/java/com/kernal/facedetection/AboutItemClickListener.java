/*
 * Handles taps on the about screen's contact list and picks an action by row position. Each branch
 * reads its text by resource name, cuts out the part after a colon, and starts a dial, mail, chat
 * or browser intent. An exception in a branch, such as a missing resource or text that is too
 * short, is caught and shown as a long toast with a matching message. The website row first checks
 * the network through the activity's isNetworkAvailable and reads array_Info. Positions with no
 * branch do nothing.
 */
package com.kernal.facedetection;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class AboutItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Supplies the resources, starts the intents and is the context for toasts.
     */
    final FaceDetection_AboutActivity activity;

    AboutItemClickListener(FaceDetection_AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    // 实现列表的点击事件
    // 第一行为电话，第二行为客服电话，第三行为邮箱，第四行为官网地址，第五行为QQ号，都可以根据实际需求进行拨打、跳转网页
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == 0) {
            try {
                String telephone = activity.getResources().getString(
                        activity.getResources().getIdentifier("Telephone", "string",
                                activity.getApplication().getPackageName()));
                // Takes exactly the 11 characters after the last colon. For example,
                // "Tel:12345678901" has its colon at index 3, so this is substring(4, 15), giving
                // "12345678901". Text with fewer than 11 characters after the colon throws, and
                // the catch shows the unSupport_Call toast.
                String number = telephone.substring(telephone.lastIndexOf(":") + 1, 1 + telephone.lastIndexOf(":") + 11);

                // 由于拨打电话的权限比较高，此部分需要在使用时进行适配
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                // The dial screen opens in its own task instead of on top of the about activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                // The int passed here is a resource id, so makeText loads that string as the toast
                // text.
                Toast.makeText(activity, activity.getResources().getIdentifier("unSupport_Call", "string",
                        activity.getApplication().getPackageName()), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (position == 4) {
            try {
                String qqInfo = activity.getResources().getString(
                        activity.getResources().getIdentifier("QQ_Num", "string",
                                activity.getApplication().getPackageName()));
                // If there is no ':', lastIndexOf returns -1 and the whole string is used as the
                // number.
                String qqNumber = qqInfo.substring(qqInfo.lastIndexOf(':') + 1);
                String chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chatUrl)));
            } catch (Exception e) {
                Toast.makeText(activity, activity.getResources().getIdentifier("unSupport_QQ", "string",
                        activity.getApplication().getPackageName()), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (position == 2) {
            try {
                String mailbox = activity.getResources().getString(
                        activity.getResources().getIdentifier("mailbox", "string",
                                activity.getApplication().getPackageName()));
                String address = mailbox.substring(mailbox.lastIndexOf(':') + 1);
                // ACTION_SENDTO with a mailto: URI reaches only apps that handle mail, and it
                // opens them with an empty subject and body.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                mailIntent.setData(Uri.parse("mailto:" + address));
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mailIntent.putExtra(Intent.EXTRA_TEXT, "");
                activity.startActivity(mailIntent);
            } catch (Exception e) {
                Toast.makeText(activity, activity.getResources().getIdentifier("unSupport_Email", "string",
                        activity.getApplication().getPackageName()), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (position == 1) {
            try {
                String serviceCall = activity.getResources().getString(
                        activity.getResources().getIdentifier("serviceCall", "string",
                                activity.getApplication().getPackageName()));
                // The text must contain a colon. Without one, parts has a single element, parts[1]
                // throws, and the toast is shown. With several colons, only the piece after the
                // first is dialled; for example, "Service:400-123" gives "400-123".
                String parts[] = serviceCall.split(":");
                // 由于拨打电话的权限比较高，此部分需要在使用时进行适配
                Intent callIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + parts[1]));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(callIntent);
            } catch (Exception e) {
                Toast.makeText(activity, activity.getResources().getIdentifier("unSupport_Call", "string",
                        activity.getApplication().getPackageName()), Toast.LENGTH_LONG)
                        .show();
            }
        } else if (position == 3) {
            // When offline, only a short toast is shown and no browser is started.
            if (activity.isNetworkAvailable(activity)) {
                try {
                    // Reads the text from array_Info rather than the resource. A failure shows a
                    // toast, as the other rows do.
                    String websiteParts[] = activity.array_Info[position].split(":");
                    Intent webIntent = new Intent();
                    webIntent.setAction(Intent.ACTION_VIEW);
                    webIntent.setData(Uri.parse("http://" + websiteParts[1].trim()));
                    activity.startActivity(webIntent);
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getResources().getIdentifier("unSupport_Web", "string",
                            activity.getApplication().getPackageName()), Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(activity, activity.getString(activity.getResources().getIdentifier(
                        "please_connect_network", "string", activity.getPackageName())),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}

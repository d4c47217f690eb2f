/*
 * Looks up user profiles through a provider taken from the EaseUI singleton and writes avatars and
 * nicknames from those profiles into Android views. The avatar setters load the profile's avatar
 * with Glide. A bundled default drawable serves as the placeholder, and also as the image when
 * there is no profile or no avatar. The EaseImageView variant then applies shape, border and
 * radius from the global avatar options. The nickname lookup falls back to DesUtils.decrypt of the
 * username when the profile is missing or its nickname is empty.
 */
package com.hl.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hl.easeui.EaseUI;
import com.hl.easeui.domain.EaseAvatarOptions;
import com.hl.easeui.domain.EaseUser;
import com.hl.easeui.widget.EaseImageView;
import com.hyphenate.easeui.R;

public class EaseUserUtils {
    
    /**
     * Assigned in the static initializer below, so it holds whatever EaseUI returned when this
     * class was first loaded. That value may be null, which both lookups check.
     */
    static EaseUI.EaseUserProfileProvider userProvider;
    
    static {
        // EaseUI must have its profile provider set before anything first touches this class;
        // otherwise this field starts out with the earlier value.
        userProvider = EaseUI.getInstance().getUserProfileProvider();
    }
    
    /**
     * 根据环信ID获取用户信息
     */
    public static EaseUser getUserInfo(String username){
        // With no provider this returns null instead of failing, so callers handle "no provider"
        // the same way as "unknown user".
        if(userProvider != null)
            return userProvider.getUser(username);
        
        return null;
    }

    /**
     * 获取当前登录用户信息
     */
    public static EaseUser getCurrUser(){
        // Same null fallback as getUserInfo, applied to the logged-in user.
        if(userProvider != null)
            return userProvider.getCurrUser();
        return null;
    }
    
    /**
     * 给control设置头像
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView){
        EaseUser user = getUserInfo(username);
        // Only a non-null avatar is loaded. DiskCacheStrategy.ALL lets Glide cache both the
        // fetched data and the decoded result.
        if(user != null && user.getAvatar() != null){
            RequestOptions options = RequestOptions.placeholderOf(R.drawable.ease_default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(user.getAvatar()).apply(options).into(imageView);
        }else{
            // Neither placeholder nor caching options are needed here, because the default
            // drawable is loaded directly as the image.
            Glide.with(context).load(R.drawable.ease_default_avatar).into(imageView);
        }
    }

    /**
     * 设置自定义头像控件
     */
    public static void setUserAvatar(Context context, String username, EaseImageView roundImageView){
        EaseUser user = getUserInfo(username);
        // Delegates so that lookup by name and direct calls with a profile share one
        // load-then-style path.
        setUserAvatar(context, user, roundImageView);
    }

    /**
     * 设置自定义头像控件
     */
    public static void setUserAvatar(Context context, EaseUser user, EaseImageView roundImageView){
        if(user != null && user.getAvatar() != null){
            RequestOptions options = RequestOptions.placeholderOf(R.drawable.ease_default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(user.getAvatar()).apply(options).into(roundImageView);
        }else{
            Glide.with(context).load(R.drawable.ease_default_avatar).into(roundImageView);
        }
        // Styling runs after the load request in both branches, so the default image gets the same
        // shape and border.
        EaseAvatarOptions avatarOptions = EaseUI.getInstance().getAvatarOptions();
        if(avatarOptions != null){
            // Each option is applied only when nonzero, so a zero leaves that setting on the view
            // unchanged.
            if(avatarOptions.getAvatarShape() != 0)
                roundImageView.setShapeType(avatarOptions.getAvatarShape());
            if(avatarOptions.getAvatarBorderWidth() != 0)
                roundImageView.setBorderWidth(avatarOptions.getAvatarBorderWidth());
            if(avatarOptions.getAvatarBorderColor() != 0)
                roundImageView.setBorderColor(avatarOptions.getAvatarBorderColor());
            if(avatarOptions.getAvatarRadius() != 0)
                roundImageView.setRadius(avatarOptions.getAvatarRadius());
        }
    }

    /**
     * 给control设置nickname
     */
    public static void setUserNick(String username, TextView textView){
        // A null TextView is skipped silently.
        if(textView != null){
            textView.setText(getUserNick(username));
        }
    }

    /**
     * 给control设置nickname
     */
    public static void setUserNick(EaseUser user, TextView textView){
        if(textView != null){
            textView.setText(user.getNickname());
        }
    }
    
    /**
     * 根据环信ID获取昵称
     */
    public static String getUserNick(String username){
        EaseUser user = getUserInfo(username);
        // For an unknown user, the name shown is the result of DesUtils.decrypt applied to the
        // username itself.
        if(user == null)
            return DesUtils.decrypt(username);
        String nick = user.getNickname();
        // An empty or null nickname also falls back. For example, nickname "" yields the decrypt
        // result, while nickname "Tom" yields "Tom".
        return TextUtils.isEmpty(nick) ? DesUtils.decrypt(username) : nick;
    }
}

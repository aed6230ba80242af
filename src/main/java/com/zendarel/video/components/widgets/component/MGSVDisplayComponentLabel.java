/*
 * Shows the header row of a component: the first label gives the title and an optional left icon,
 * and a later label with a title fills a clickable jump area on the right. init binds the views
 * and hides the jump area. setData shows the jump area only when a later label has a title and
 * stores that label as the area's tag. onClick reads the tag back and routes the label's action.
 * Both titles are cut to a fixed length.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataLabelBean;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

/**
 * 描述      每类组件头部标题专题描述图标的展示
 */

public class MGSVDisplayComponentLabel extends MGSVBaseLinearLayout

{
    private TextView title;
    private Context mContext;
    private LinearLayout rightClick;
    private TextView jumpTitle;
    private ImageView leftIcon;
    private ImageView rightIcon;

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_label;
    }

    public MGSVDisplayComponentLabel(Context context) {
        super(context);
        init(context);
    }


    public MGSVDisplayComponentLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MGSVDisplayComponentLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View view) {
        // Only the right jump area is handled; its tag is the label that setData stored.
        if(R.id.right_click == view.getId()){
            MGSVGroupItemComponentExtraDataLabelBean action = (MGSVGroupItemComponentExtraDataLabelBean)view.getTag();
            if(null != action){
                // The label's action is routed with an empty string as the third argument.
                MGSVRouterUtils.doAction(mContext,action.getAction(),"");
            }
        }
    }

    private void init(Context context){
        mContext = context;
        title = (TextView)bindView(R.id.title);
        // The jump area is bound with this view as the second argument, and onClick acts only on
        // that id.
        rightClick = (LinearLayout)bindView(R.id.right_click,this);
        jumpTitle = (TextView)bindView(R.id.jump_title);
        leftIcon = (ImageView) bindView(R.id.left_icon);
        rightIcon = (ImageView) bindView(R.id.right_icon);
        // The jump area stays hidden until setData finds a later label with a title.
        setViewVisibility(rightClick,false);
    }

    public void setData(MGSVGroupItemComponentExtraDataBean data){
        // Labels after the first each overwrite the jump area, so the last label with a title
        // wins. An empty label list leaves the header unchanged.
        for(int i=0;i<data.getLabels().size();i++){
            MGSVGroupItemComponentExtraDataLabelBean label = data.getLabels().get(i);
            if(i == 0){
                String str = label.getTitle();
                str = TextUtils.isEmpty(str)?"":str;
                // A title of more than 18 characters becomes its first 15 plus "...", so a
                // 20-character title shows as 18 characters.
                if(str.length() > 18 ){
                    str = str.substring(0,15)+"...";
                }
                title.setText(str);
                // A non-empty default colour only switches to a fixed colour resource; the label's
                // colour value itself is never parsed.
                if(!TextUtils.isEmpty(label.getDefaultTextColor())){
                    try{
                        title.setTextColor(getResources().getColor(R.color.mgsv_2C2C2C));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(label.getIcon())){
                    MGSVGlideTools.setImageWithGlide(mContext,label.getIcon(),leftIcon);
                    setViewVisibility(leftIcon,true);
                }
            }else if(!TextUtils.isEmpty(label.getTitle())){
                setViewVisibility(rightClick,true);
                rightClick.setTag(label);
                String str = label.getTitle();
                str = TextUtils.isEmpty(str)?"":str;
                // A title of more than 10 characters becomes its first 8 plus "...", which is 11
                // characters.
                if(str.length() > 10 ){
                    str = str.substring(0,8)+"...";
                }
                jumpTitle.setText(str);
                if(!TextUtils.isEmpty(label.getDefaultTextColor())){
                    try{
                        jumpTitle.setTextColor(getResources().getColor(R.color.mgsv_848494));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(label.getIcon())){
                    // The right icon is loaded here, but its visibility is not changed.
                    MGSVGlideTools.setImageWithGlide(mContext,label.getIcon(),rightIcon);
                }
            }

        }
    }
}

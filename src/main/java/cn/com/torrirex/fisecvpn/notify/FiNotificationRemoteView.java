/*
 * A RemoteViews built from a package name and a layout id that also stores an action name, a
 * category name and three int ids, all readable and replaceable through getters and setters. None
 * of these fields is applied to any view here; they are only held for other code to read.
 */
package cn.com.torrirex.fisecvpn.notify;

import android.content.Context;
import android.widget.RemoteViews;

public class FiNotificationRemoteView extends RemoteViews {
    protected String packagename;
    protected String actionName;
    protected String categoryName;
    protected int iconResId;
    protected int imageId;
    protected int labelId;

    /**
     * Not set by the constructor, so it stays null until setContext is called; nothing here reads
     * it.
     */
    protected Context context;

    public FiNotificationRemoteView(String packagename, int flag, int imageId, int labelId, int iconResId, String actionName, String categoryName) {
        // RemoteViews(String, int) takes the second argument as the layout resource id, so flag
        // must name a layout in that package.
        super(packagename,flag);
        this.packagename = packagename;
        this.actionName = actionName;
        this.categoryName = categoryName;
        this.iconResId = iconResId;
        this.imageId = imageId;
        this.labelId = labelId;
    }

    public String getPackagename(){
        return this.packagename;
    }
    public String getActionName(){
        return this.actionName;
    }
    public String getCategoryName(){
        return this.categoryName;
    }
    public int getIconResId(){
        return this.iconResId;
    }
    public int getImageId(){
        return this.imageId;
    }
    public int getLabelId(){
        return this.labelId;
    }

    public void setPackagename(String packagename){
        this.packagename = packagename;
    }
    public void setActionName(String name){
        this.actionName = name;
    }
    public void setCategoryName(String name){
        this.categoryName = name;
    }
    public void setIconResId(int resId){
        this.iconResId = resId;
    }
    public void setImageId(int imageId){
        this.imageId = imageId;
    }
    public void setLabelId(int labelId){
        this.labelId = labelId;
    }
    public void setContext(Context context){
        this.context = context;
    }
}

package net.quamebex.glznqzd.myinterface;

//按钮点击事件
public interface OnBtnClickListener<T> {

    //点击
    void onClick(T t);

}

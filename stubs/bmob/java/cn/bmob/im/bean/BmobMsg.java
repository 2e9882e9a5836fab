// Plain stand-in for the Bmob IM SDK so the app compiles and runs (push messaging is not rebuilt).
package cn.bmob.im.bean;

public class BmobMsg {
}

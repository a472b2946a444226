/*
 * Turns integer commands into Android Handler messages and later delivers them to one listener.
 * sendCommand packs the command, two ints and an object into a Message and posts it with an
 * optional delay. CommandHandler unpacks it on the Looper thread it was bound to and calls
 * onExecute, so the listener never runs inside sendCommand itself. Commands with the same delay
 * run in the order they were sent.
 */
package jp.gr.java_conf.appdev.tools;

import android.os.Handler;
import android.os.Message;

/**
 * コマンド処理マネージャ
 *
 */
public class CommandMgr{
    //============================================================
    // インタフェース
    //============================================================
    /**
     * OnCommandListener
     *
     */
    public interface OnCommandListener{
        /**
         * コマンド実行時に呼ばれる
         * @param command コマンド種別 (sendCommand() で指定した値が渡される)
         * @param arg1    引数１
         * @param arg2    引数２
         * @param obj     オブジェクト
         */
        public abstract void onExecute(int command , int arg1 , int arg2, Object obj);

    }

    //============================================================
    // コンストラクタ
    //============================================================
    public CommandMgr(OnCommandListener listener){
        // A null listener is allowed; commands are then logged and dropped when they arrive.
        mOnCommandListener = listener;
        // The no-argument Handler binds to the Looper of the constructing thread and throws if
        // that thread has none, so build this object on a thread with a Looper, usually the UI
        // thread.
        mCommandHandler = new CommandHandler();
    }

    //============================================================
    // フィールド
    //============================================================
    /** 外部へのハンドラ */
    private CommandHandler mCommandHandler = null;
    /** OnCommandListener */
    private OnCommandListener mOnCommandListener = null;

    //============================================================
    // メソッド
    //============================================================
    /**
     * コマンド処理をリクエストする
     * @param command コマンド種別
     */
    public void sendCommand(int command){
        // Short forms send no object and zero delay; even with zero delay the command runs only
        // after the current message finishes, not immediately.
        sendCommand(command , 0 , 0, null, 0);
    }

    /**
     * コマンド処理をリクエストする
     * @param command コマンド種別
     */
    public void sendCommand(int command, int arg1, int arg2){
        sendCommand(command , arg1 , arg2, null, 0);
    }

    /**
     * コマンド処理をリクエストする
     * @param command    コマンド種別
     * @param arg1       引数１
     * @param arg2       引数２
     * @param obj        オブジェクト
     * @param delayedMs  コマンドを実行するまでの遅延時間(ms)
     */
    public void sendCommand(int command, int arg1, int arg2, Object obj, int delayedMs){
        ToolDbg.logout( "sendCommand ( " + command + " , " + arg1 + " , " + arg2 + " )" );
        if(mCommandHandler != null){
            try{
                Message msg = new Message();
                // The command travels in what, and the handler hands it back as the first
                // onExecute argument.
                msg.what = command;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = obj;
                // Any exception while posting is swallowed, so a failed post is silently lost with
                // no return value to report it.
                mCommandHandler.sendMessageDelayed(msg, delayedMs);

            }catch (Exception e) {
            }
        }
    }

    //============================================================
    // 内部クラス
    //============================================================
    /**
     * CommandHandler
     *
     */
    public class CommandHandler extends Handler{
        /**
         * メッセージハンドル
         */
        @Override
        public void handleMessage(Message msg){
            if(msg != null){
                commandExecute(msg.what , msg.arg1 , msg.arg2, msg.obj);
            }
        }
        /**
         * コマンド実行
         */
        public void commandExecute(int command , int arg1 , int arg2, Object obj){
            // Only positive command values are logged; zero and negative values are still passed
            // on to the listener.
            if(command > 0){
                ToolDbg.logout( "command " + command );
                ToolDbg.logout( "param1 " + arg1 );
                ToolDbg.logout( "param2 " + arg2 );
            }
            // The listener field is read at delivery time, after any delay has passed.
            if(mOnCommandListener != null){
                mOnCommandListener.onExecute(command , arg1 , arg2, obj);
            }

        }
    }
}

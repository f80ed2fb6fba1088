/*
 * Cocos2d-x activity that connects the native game to the billing GameInterface. onCreate sets the
 * static instance and handle that every static helper relies on, so those helpers only work after
 * it has run. A purchase starts with startPay(payType), which posts a message to handle. The
 * handler calls doBilling with paycode[payType]. The billing result is then queued back to native
 * returnPayResult on the GL thread.
 */
package cn.zaltelor.two;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Main extends Cocos2dxActivity {
    public static Main instance;
    public static Handler handle;

    static {
        System.loadLibrary("cocos2dcpp");
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // The arguments select RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GameInterface.initializeApp(this);

        instance = this;

        // Indexed by payType, so valid values are 0 to 12. Indices 9 and 10 both map to "000", and
        // payType 11 maps to "010".
        final String[] paycode = {"001", "002", "003", "004", "005", "006",
                        "007", "008", "009", "000", "000", "010", "011"};

        // The no-argument Handler binds to the looper of the current thread, which is the UI
        // thread here. Because of that, startPay can be called from any thread and doBilling still
        // runs on the main thread.
        handle = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    // Captured as final so the callback can report the purchased item back to
                    // native code on success.
                    final int payType = msg.arg1;
                    GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

                        @Override
                        public void onResult(int resultCode, String billingIndex, Object obj) {
                            String result;
                            // Only resultCode 1 passes payType back with result 1. Code 2 and
                            // every other code report (0, -1), so native code cannot tell which
                            // item failed or was cancelled.
                            switch (resultCode) {
                            case 1:
                                if ("10".equals(obj.toString())) {
                                    // result "10": no native callback
                                } else {
                                    result = "购买道具：[" + billingIndex + "] 成功！";
                                    Main.runNativeCallback(payType,1);
                                }
                                break;
                            case 2:
                                result = "购买道具：[" + billingIndex + "] 失败！";
                                Main.runNativeCallback(0,-1);
                                break;
                            default:
                                result = "购买道具：[" + billingIndex + "] 取消！";
                                Main.runNativeCallback(0,-1);
                                break;
                            }
                        }
                    };
                    GameInterface.doBilling(instance, true, true, paycode[payType], null,
                                    payCallback);
                }
            }
        };
    }

    public static boolean isMusic(){
    	return GameInterface.isMusicEnabled();
    }

    public static void showMore(){
    	GameInterface.viewMoreGames(instance);
    }

    public static void runNativeCallback(final int lvl,final int resultCode){
    	// queueEvent runs the call on the GL render thread instead of the billing callback's
    	// thread.
    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    		
    		@Override
    		public void run() {
    			returnPayResult(lvl, resultCode);
    		}
    	});
    }
    
    public static native void returnPayResult(int lvl, int resultCode);

    
	public static void exitGame() {
		// Confirming finishes the activity and ends the process with System.exit(0). Cancelling
		// only shows a toast.
		GameInterface.exit(instance, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
			instance.finish();
			System.exit(0);
			}
	
			@Override
			public void onCancelExit() {
				Toast.makeText(instance, "onCancelExit", Toast.LENGTH_SHORT).show();
			}
	
		});
	}

    public static void startPay(int payType) {
        // If onCreate has not run yet, handle is null. The resulting NullPointerException is
        // caught and only printed, so no purchase starts.
        try {
            Message message = handle.obtainMessage();
            message.what = 1;
            message.arg1 = payType;
            handle.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

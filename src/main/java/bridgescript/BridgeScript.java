/*
 * Holds the bridge's JavaScript source as one string, offered through the INSTANCE Lazy.
 */
package bridgescript;

import app.core2.Lazy;

/**
 * The page side of the JS bridge, injected by JsBridgeController.initJSBridge.
 * A page calls tmf.invoke(name, params, callback): the call goes to native as a console message
 * "#js_invoke#{funcName, params, sessionId, funcId}"; native answers through
 * handleMessageFromTcs('onCallback', {sessionId, funcId, ret, errMsg, ...result}), which hands the
 * object to the callback. 'event:broadcast' re-sends {eventName} as a document event, and
 * 'sys:init' marks the bridge ready (document event "tmfJsBridgeReady").
 */
public class BridgeScript {

    public static final Lazy<BridgeScript> INSTANCE = new Lazy<BridgeScript>() {
        @Override
        public BridgeScript create() {
            return new BridgeScript();
        }
    };

    /**
     * The script returns early if window.tmf.invoke exists, so a second injection keeps the first
     * one's callbacks and sessionId. sessionId is the time plus random digits and is new for each
     * injection. Answers that carry another sessionId are dropped, such as answers to calls made
     * before a reload. funcId counts up from 1. A callback is stored only when it is a function
     * and is deleted on its first answer, so it runs at most once. Missing params become {}. Fired
     * events bubble, can be cancelled and carry their data in e.tmf.
     */
    public final String script = "(function(){"
            + "if(window.tmf&&window.tmf.invoke){return;}"
            + "var sessionId=String(new Date().getTime())+String(Math.random()).substring(2);"
            + "var seq=0;var pending={};"
            + "function fire(name,data){var e=document.createEvent('Event');e.initEvent(name,true,true);e.tmf=data;document.dispatchEvent(e);}"
            + "window.tmf={ready:false,logType:'console',"
            + "invoke:function(name,params,callback){var id=++seq;if(typeof callback==='function'){pending[id]=callback;}"
            + "console.log('#js_invoke#'+JSON.stringify({funcName:name,params:params||{},sessionId:sessionId,funcId:id}));}};"
            + "window.handleMessageFromTcs=function(type,data){"
            + "if(type==='onCallback'){if(!data||data.sessionId!==sessionId){return;}var cb=pending[data.funcId];delete pending[data.funcId];if(cb){cb(data);}}"
            + "else if(type==='event:broadcast'){if(data&&data.eventName){fire(data.eventName,data);}}"
            + "else if(type==='sys:init'){window.tmf.ready=true;if(data&&data.logType){window.tmf.logType=data.logType;}fire('tmfJsBridgeReady',data);}};"
            + "})();";
}

// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.InitListener), which no registry serves:
// told the result code (0 = success) once an engine has been set up.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}

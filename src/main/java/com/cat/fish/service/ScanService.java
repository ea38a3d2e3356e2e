/*
 * Keeps a Bluetooth LE scan running in the background and refreshes the application's
 * connected-device record from its advertisements. onStartCommand registers mBleReceiver and
 * starts a TimeCount; each tick restarts the scan, and each finish restarts the countdown, so the
 * cycle repeats until onDestroy unregisters the receiver, stops scanning and cancels the timer.
 * Found-device broadcasts matching the connected device's address yield a new MyDevice that
 * replaces the application's myConnDevice. The scanner and the connected device are shared state
 * held on CatFishApplication.
 */
package com.cat.fish.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.cat.fish.app.CatFishApplication;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;

/**
 * 描述：扫描服务
 */
public class ScanService extends Service {
    /**
     * Static flag that is true between onCreate and onDestroy, so other code can tell whether the
     * service is alive.
     */
    public static boolean isStartService=false;
    /**
     * Scanner fetched lazily from the application; it may be null until scanLeDevice, onTick or
     * onDestroy looks it up.
     */
    private IBle mBle;
    /**
     * Single countdown reused for every cycle; it is created once and then cancelled and restarted
     * rather than replaced.
     */
    TimeCount tc;
    private CatFishApplication mMyApplication;
    public ScanService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isStartService=true;
        mMyApplication = (CatFishApplication) getApplication();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, so each start re-registers the receiver and restarts the
        // countdown.
        initScan();
        return START_STICKY;// 当service因内存不足被kill时，当内存又有时，service又被重新创建
    }
    public void initScan(){
        registerReceiver(mBleReceiver, BleService.getIntentFilter());
        scanLeDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver must be unregistered here because initScan registered it against this
        // service's context.
        unregisterReceiver(mBleReceiver);
        if (mBle == null) {
            CatFishApplication app = (CatFishApplication)getApplication();
            mBle = app.getIBle();
        }
        // Stops any scan left running by the last tick before the service goes away.
        mBle.stopScan();
        try {
            if (tc!=null){
                tc.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isStartService=false;
    }
    /**
     * 描述   启动循环扫描的倒计时
     */
    public void scanLeDevice() {
        // Scanning is skipped entirely when the application has no scanner yet; nothing retries
        // until the next start command.
        CatFishApplication app = (CatFishApplication) getApplication();
        mBle = app.getIBle();
        if (mBle != null) {
            {
                if (tc==null){
                    // 9840 ms total at 820 ms intervals gives about twelve ticks per cycle, each
                    // restarting the scan.
                    tc = new TimeCount(9840, 820);
                }
                // Cancelling first makes a repeated start command restart the cycle instead of
                // running two countdowns.
                tc.cancel();//取消
                tc.start();//重新开始倒计时
            }

        }
    }
    /**
     * 倒计时工具类
     */
    class TimeCount extends CountDownTimer {
        /*
         * @param millisInFuture    总时长,毫秒
         * @param countDownInterval 计时的时间间隔,毫秒
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            // Restarts the shared tc rather than this instance, which keeps the cycle going
            // indefinitely.
            if (tc==null){
                tc = new TimeCount(9840, 820);
            }
            tc.cancel();
            tc.start();

        }

        @Override
        public void onTick(long millisUntilFinished) { // 每个计时间隔触发
            //重新开始扫描
            if (mBle == null) {
                CatFishApplication app = (CatFishApplication) getApplication();
                mBle = app.getIBle();
            }
            // Stopping before starting gives a fresh scan roughly every 820 ms.
            mBle.stopScan();
            mBle.startScan();

        }
    }
    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only found-device broadcasts are handled; unsupported and all other actions are
            // ignored.
            if (!"com.xtremeprog.sdk.ble.not_supported".equals(action)) {
                if ("com.xtremeprog.sdk.ble.device_found".equals(action)) {
                    // Updates happen only while a connected device exists with status 1 and the
                    // advertiser has the same address.
                    if (((CatFishApplication)getApplication()).myConnDevice!=null){
                        if (((CatFishApplication)getApplication()).myConnDevice.getStatu()==1){
                            Bundle bundle = intent.getExtras();
                            BluetoothDevice device = bundle.getParcelable("DEVICE");
                            byte[] scanRecord = bundle.getByteArray("SCAN_RECORD");
                            int rssi = bundle.getInt("RSSI");
                            if (((CatFishApplication)getApplication()).myConnDevice.getDevice().getAddress().equals(device.getAddress())){
                                MyDevice mDevice = new MyDevice();
                                // The scan record is stored as lowercase hex, two characters per
                                // byte, so the markers below are located by string search.
                                mDevice.setAdvData(bytes2hex02(scanRecord));
                                mDevice.setRssi(rssi);
                                mDevice.setDevice(device);
                                if (((CatFishApplication)getApplication()).myConnDevice.getStatu()==1){
                                    // 广播数据中 020a 之后的字节发生变化时通知首页
                                    String connAdvData = ((CatFishApplication)getApplication()).myConnDevice.getAdvData();
                                    String txPower = null;
                                    if (connAdvData != null) {
                                        // The two hex characters after the "020a" marker are
                                        // compared: if "020a" starts at index 10, substring(14,16)
                                        // is the byte that follows it.
                                        int i = connAdvData.indexOf("020a");
                                        if (i + 6 <= connAdvData.length()) {
                                            txPower = connAdvData.substring(i+4,i+6);
                                        }
                                    }
                                    String newAdvData = mDevice.getAdvData();
                                    int i1 = newAdvData.indexOf("020a");
                                    // A change in that byte between the stored and new
                                    // advertisement sends empty message 7 to the home handler.
                                    if (txPower != null && i1 >= 0 && i1 + 6 <= newAdvData.length()){
                                        if (!txPower.equals(newAdvData.substring(i1+4,i1+6))){
                                            ((CatFishApplication)getApplication()).HomeHandler.sendEmptyMessage(7);
                                        }
                                    }
                                    // Carries the existing connection status over so the
                                    // replacement record keeps status 1.
                                    mDevice.setStatu(((CatFishApplication)getApplication()).myConnDevice.getStatu());//传递连接状态过去
                                    String scanHex = bytes2hex02(scanRecord);
                                    int batteryIndex = scanHex.indexOf("05ff5346");
                                    // The bound needs 14 characters from the marker: the
                                    // 8-character marker, then two bytes read from characters 8 to
                                    // 12.
                                    if (batteryIndex >= 0 && batteryIndex + 14 <= scanHex.length()){
                                        String battery = scanHex.substring(batteryIndex+8, batteryIndex+13);
                                        // For a hex tail "05ff5346" "6401", the battery is 0x64 =
                                        // 100 and the start type is "01".
                                        mDevice.setDevicebattery(Integer.parseInt(battery.substring(0,2),16));
                                        mDevice.setStart_type(battery.substring(2,4));//获取开始闪烁状态
                                    }
                                    if(((CatFishApplication)getApplication()).myConnDevice !=null){
                                        // The matching record is swapped for the new one, so later
                                        // advertisements are compared against this one.
                                        if (((CatFishApplication)getApplication()).myConnDevice.getDevice().getAddress().equals(mDevice.getDevice().getAddress())){
                                            ((CatFishApplication)getApplication()).myConnDevice=mDevice;
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    };
    /**
     * Converts bytes to lowercase hex: byte -1 masks to 255 and gives "ff", and byte 10 gives "a",
     * which is padded to "0a".
     */
    public static String bytes2hex02(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (byte b : bytes) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {// 每个字节8位，转为16进制标志，2个16进制位
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }
}

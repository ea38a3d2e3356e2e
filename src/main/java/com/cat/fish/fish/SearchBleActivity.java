/*
 * Scans for nearby BLE devices through the application-wide IBle, lists each device once in a
 * ListView, and lets the user tap a row's status label to connect or disconnect. mBleReceiver
 * receives the scan results as broadcasts, turns each new address into a MyDevice stored in
 * mMyDevices, and appends it to MyBaseAdapter. Connection outcomes return through three paths:
 * GATT broadcasts handled by MyBroad, the Handler installed as app.connectHandler, and a TimeCount
 * timeout that resets the tip text and closes the loading dialog. The row tapped last is kept in
 * mdv and tv. CatFishApplication.myConnDevice is shared with the rest of the app, and its status
 * value decides what each tap does.
 */
package com.cat.fish.fish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cat.fish.app.CatFishApplication;
import com.cat.fish.main.MainFishFragment;
import com.cat.fish.service.MyBluetoothGatt;
import com.cat.fish.service.MyDevice;
import com.cat.fish.service.ScanService;
import com.cat.fish.widget.LoadingDialog;
import com.cat.fish.widget.TipDailog;
import com.quaravan.catfloat.R;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

@SuppressLint("NewApi")
public class SearchBleActivity extends Activity implements CatFishApplication.MsgListener,
        View.OnClickListener {// 程序界面的一个类

    private static final long SCAN_PERIOD = 10000;

    /**
     * Character lookup for HexStringToBinary, where a character's index is its nibble value; only
     * uppercase digits are found by indexOf.
     */
    private final static String hexStr = "0123456789ABCDEF";
    private static String[] binaryArray =
            {"0000","0001","0010","0011",
                    "0100","0101","0110","0111",
                    "1000","1001","1010","1011",
                    "1100","1101","1110","1111"};
    private ListView scan_lv;// 设备列表控件
    private TextView scan_ble;// 搜索按钮控件
    private TextView tv_finish_back;// 确定按钮控件

    private MyBaseAdapter mMyBaseAdapter;// 设备数据适配器

    private BluetoothAdapter mBluetoothAdapter;// 蓝牙设备控件
    public Map<String, MyDevice> mMyDevices;// 设备数据
    private boolean mScanning;// 扫描状态
    private Handler mHandler;// 程序内刷新UI的工具
    private MyBroad mb;// 与连接服务通信的广播接收器
    private TextView tv;// 界面提示文本控件（连接状态）
    private LoadingDialog mLoadingDialog;// 自定义进度条
    private TextView tv_scan_tips;// 界面提示文本控件（选择设备）


    private TimeCount tc;// 超时倒计时

    public int broadType;
    public IBle mBle;
    private ImageView iv_back;

    public final UUID[] uuids = new UUID[]{UUID
            .fromString("0000180d-0000-1000-8000-00805f9b34fb")};
    private MyDevice mdv;// 自己封装的设备数据（包含设备地址，名称等）
    private ProgressBar progressBar1;

    /**
     * Packs each pair of characters into one byte, the first as the high nibble and the second as
     * the low nibble. For example, "1A" gives (1 << 4) | 10 = 26. The length is halved with
     * integer division, so an odd trailing character is dropped.
     */
    public static byte[] HexStringToBinary(String hexString) {
        int length = hexString.length() / 2;
        byte bRet[] = new byte[length];
        for (int i = 0; i < length; i++) {
            bRet[i] = (byte) ((hexStr.indexOf(hexString.charAt(i * 2)) << 4) | hexStr
                    .indexOf(hexString.charAt(i * 2 + 1)));
        }
        return bRet;
    }

    /**
     * Cancels any pending timeout so its onFinish does not update the tip text or dialog after the
     * screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (tc != null)
            tc.cancel();
    }

  /**
   * Renders every byte as two lowercase hex characters. Byte -1 becomes 0xFF & -1 = 255, which is
   * "ff", and byte 5 becomes "5" padded to "05". An empty array gives "". The scan-record checks
   * search for lowercase markers in this output.
   */
  public static  String bytes2hex02(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (byte b : bytes) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = Integer.toHexString(0xFF & b);
            if (tmp.length() == 1) {// 每个字节8为，转为16进制标志，2个16进制位
                tmp = "0" + tmp;
            }
            sb.append(tmp);
        }

        return sb.toString();

    }

    @SuppressLint("NewApi")
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            if (mBle == null) {
                CatFishApplication app = (CatFishApplication) getApplication();
                mBle = app.getIBle();
            }
            mBle.stopScan();
            onStartScan();
            // 30秒后停止扫描
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBle.stopScan();
                }
            }, 30000);
        } else {
            onEndScan();
            mScanning = false;
        }
    }

    /**
     * Requires mBle to be set, which scanLeDevice guarantees. An already running scan is stopped
     * first, so startScan is never issued on top of it.
     */
    public void onStartScan() {
        if (mScanning) {
            mBle.stopScan();
        }
        mScanning = true;
        mBle.startScan();
    }

    /**
     * Puts the screen back into its idle state: progress hidden, button enabled and labelled for a
     * new search.
     */
    public void onEndScan() {
        mScanning = false;
        mBle.stopScan();
        progressBar1.setVisibility(View.GONE);
        scan_ble.setEnabled(true);
        scan_ble.setText("搜索");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before the content view is set, because it cannot be
        // changed after that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan);

        // Insertion-ordered map from device address to row data; it decides whether a scan result
        // is new.
        mMyDevices = new LinkedHashMap<String, MyDevice>();
        // 初始化handler
        mHandler = new Handler();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage("连接中...");
        CatFishApplication app = (CatFishApplication) getApplication();

        // Routes messages sent by the connection service to this activity's handler, where
        // connection success or failure is shown.
        app.connectHandler = handler;

        // initUI must run before initBle, because initBle may show progressBar1 and relabel
        // scan_ble. The adapter is attached later in this method, but broadcasts are delivered to
        // the main thread only after onCreate returns, so the adapter exists before the first
        // result arrives.
        initBroad();
        initUI();
        initBle();

        mMyBaseAdapter = new MyBaseAdapter(this);
        scan_lv.setAdapter(mMyBaseAdapter);
        // A device already connected (status 2) is listed first and recorded by address, so later
        // scan results for it are skipped by the containsKey check.
        if (CatFishApplication.myConnDevice != null
                && CatFishApplication.myConnDevice.getStatu() == 2) {
            mMyBaseAdapter.addDevice(CatFishApplication.myConnDevice);
            mMyDevices.put(CatFishApplication.myConnDevice.getDevice()
                    .getAddress(), CatFishApplication.myConnDevice);
        }
        ((CatFishApplication) getApplication()).setMsgListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This flag stays true while the screen exists and is cleared in onDestroy.
        Contacts.activity_search = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBleReceiver is registered only if initScan ran. Unregistering a receiver that was never
        // registered throws, so each call is guarded on its own.
        try {
            unregisterReceiver(mBleReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Contacts.activity_search = false;
        try {
            unregisterReceiver(mb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops a scan still in progress so it does not outlive the screen.
        if (mScanning) {
            mBle.stopScan();
            mScanning = false;
        }
    }

    /**
     * Holds one row's views, stored in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    public class ViewHolder {
        public TextView device_name;
        public TextView device_statu_tv;
        public ImageView img_signal;
    }

    /**
     * Registers MyBroad for the GATT connected and disconnected actions that update the tapped
     * row.
     */
    public void initBroad() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        iFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        mb = new MyBroad();
        registerReceiver(mb, iFilter);
    }

    /**
     * Prefers the adapter already held by MainFishFragment and otherwise takes it from
     * BluetoothManager. If Bluetooth is off, it asks the system to enable it with request code
     * 101, which onActivityResult answers. If Bluetooth is on, scanning starts at once.
     */
    private void initBle() {
        mBluetoothAdapter = MainFishFragment.mBluetoothAdapter;
        if (mBluetoothAdapter == null) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        boolean ble_is_open = mBluetoothAdapter.isEnabled();
        if (mBluetoothAdapter == null || !ble_is_open) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 101);
        }

        if (ble_is_open) {
            initScan();
            progressBar1.setVisibility(View.VISIBLE);
            scan_ble.setText("停止");
        }
    }

    private void initUI() {
        tv_scan_tips = (TextView) findViewById(R.id.tv_scan_tips);
        scan_lv = (ListView) findViewById(R.id.scan_lv);
        scan_ble = (TextView) findViewById(R.id.scan_ble);

        scan_ble.setOnClickListener(this);
        tv_finish_back = (TextView) findViewById(R.id.tv_finish_back);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_finish_back.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar);
        progressBar1.setVisibility(View.GONE);
    }

    @Override
    public void onMsgReceivede(Message msg) {
    }

    /**
     * The receiver is registered before the scan starts so that no device_found broadcast is
     * missed. initBle and onActivityResult call this on exclusive paths, so it registers once per
     * screen.
     */
    public void initScan() {
        // 打开蓝牙和找不到设备的处理。
        registerReceiver(mBleReceiver, BleService.getIntentFilter());
        scanLeDevice(true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (mBluetoothAdapter.isEnabled()) {

                    initScan();
                    progressBar1.setVisibility(View.VISIBLE);
                    scan_ble.setText("停止");

                } else {
                    overridePendingTransition(R.anim.slide_up_in,
                            R.anim.slide_down_out); // 底入底出动画
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                overridePendingTransition(R.anim.slide_up_in,
                        R.anim.slide_down_out); // 底入底出动画
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.scan_ble:
                if (mScanning) {
                    scanLeDevice(false);
                    scan_ble.setText("搜索");
                    progressBar1.setVisibility(View.GONE);
                } else {
                    // A fresh search empties both the address map and the adapter list so that
                    // every device can be listed again. The connected device (status 2) is then
                    // put back, because the scan would otherwise skip it only after re-adding it.
                    scanLeDevice(true);
                    scan_ble.setText("停止");
                    tv_scan_tips.setText("选择智能鱼漂设备");
                    tv_scan_tips.setTextColor(getResources().getColor(R.color.common_white));
                    mMyDevices.clear();
                    mMyBaseAdapter.data.clear();
                    if (CatFishApplication.myConnDevice != null
                            && CatFishApplication.myConnDevice.getStatu() == 2) {
                        mMyBaseAdapter
                                .addDevice(CatFishApplication.myConnDevice);
                        mMyDevices.put(CatFishApplication.myConnDevice.getDevice()
                                .getAddress(), CatFishApplication.myConnDevice);
                    }
                    progressBar1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_finish_back:// done
                overridePendingTransition(R.anim.slide_up_in,
                        R.anim.slide_down_out); // 底入底出动画
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    // 适配器
    public class MyBaseAdapter extends BaseAdapter {

        private LayoutInflater mInflator;
        public ArrayList<MyDevice> data = new ArrayList<MyDevice>();
        private Activity mActivity;

        public MyBaseAdapter(Activity a) {
            super();
            mActivity = a;
            mInflator = a.getLayoutInflater();
        }

        /**
         * Appends without checking for duplicates; callers first check the address in mMyDevices.
         */
        public void addDevice(MyDevice mg) {
            data.add(mg);
            notifyDataSetChanged();
        }

        public void clearDevice() {
            data.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the row that has the shared device's address with the shared object itself,
         * which ends up last in the list. For example, rows [A, B, C] with B connected become [A,
         * C, B].
         */
        public void setData() {
            if (CatFishApplication.myConnDevice != null && CatFishApplication.myConnDevice.getDevice() != null)
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getDevice().getAddress().equals(CatFishApplication.myConnDevice.getDevice().getAddress())) {
                        data.remove(i);
                        data.add(CatFishApplication.myConnDevice);
                    }
                }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder = null;
            if (view == null) {
                view = mInflator.inflate(R.layout.float_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.device_name = (TextView) view
                        .findViewById(R.id.device_name);
                mViewHolder.img_signal = (ImageView) view
                        .findViewById(R.id.img_signal);
                mViewHolder.device_statu_tv = (TextView) view
                        .findViewById(R.id.device_statu_tv);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            MyDevice mMyDevice = data.get(position);

            mViewHolder.device_name.setText("" + mMyDevice.getDevice().getName());

            if (mMyDevice.getStatu() == 0) {
                mViewHolder.device_statu_tv.setText("未连接");
                mViewHolder.device_statu_tv.setTextColor(mActivity.getResources().getColor(R.color.light_black));
                mViewHolder.device_statu_tv.setBackgroundResource(R.drawable.selector_bg_bar1_text);
            } else {
                mViewHolder.device_statu_tv.setTextColor(mActivity.getResources().getColor(R.color.common_blue));
                mViewHolder.device_statu_tv.setText("已连接");
                mViewHolder.device_statu_tv.setBackgroundResource(R.drawable.selector_bg_bar1_text_blue);
            }
            final ViewHolder holder = mViewHolder;
            // A new listener is attached on every bind, capturing this position and holder. The
            // action depends on the row's current status.
            mViewHolder.device_statu_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data.get(position).getStatu() == 0) {
                        // Devices whose advertisement contains "020a" are not connected directly.
                        // The tap marks them status 1, shows the label as connected at once and
                        // starts ScanService. broadType 1 with a one-second timer means the
                        // timeout only restores the normal prompt.
                        if (data.get(position).getAdvData().contains("020a")) {

                            // Only one device may be in a non-zero state at a time; another active
                            // device blocks the tap with a tip dialog.
                            if (CatFishApplication.myConnDevice != null
                                    && CatFishApplication.myConnDevice
                                    .getStatu() != 0) {
                                TipDailog td = new TipDailog(mActivity,
                                        "请先关闭其它的连接！");
                                td.show();
                                return;
                            }
                            MyDevice md = data.get(position);
                            md.setStatu(1);
                            mLoadingDialog.show();

                            CatFishApplication.myConnDevice = md;
                            broadType = 1;
                            if (tc == null)
                                tc = new TimeCount(1000, 500);
                            else {
                                tc.cancel();
                                tc = new TimeCount(1000, 500);
                            }
                            tc.start();
                            holder.device_statu_tv
                                    .setTextColor(mActivity.getResources()
                                            .getColor(R.color.common_blue));
                            holder.device_statu_tv.setText("已连接");
                            holder.device_statu_tv
                                    .setBackgroundResource(R.drawable.selector_bg_bar1_text_blue);

                            Intent mIntent = new Intent(SearchBleActivity.this, ScanService.class);

                            startService(mIntent);

                        } else {

                            if (CatFishApplication.myConnDevice != null
                                    && CatFishApplication.myConnDevice
                                    .getStatu() != 0) {
                                TipDailog td = new TipDailog(mActivity,
                                        "请先关闭其它的连接！");
                                td.show();
                                return;
                            }
                            // Saves this row's label and device so MyBroad and the handler can
                            // update it, then asks the app's service to connect by address.
                            // broadType 2 with a 20-second timer makes onFinish show the failure
                            // tip unless the handler cancels the timer first.
                            tv = holder.device_statu_tv;
                            MyDevice md = data.get(position);
                            md.setStatu(0);
                            mdv = md;
                            mLoadingDialog.show();

                            CatFishApplication.myConnDevice = md;
                            ((CatFishApplication) getApplication()).mBluetoothLeService
                                    .connBLE(md.getDevice().getAddress(), "", false);

                            broadType = 2;
                            if (tc == null)
                                tc = new TimeCount(20000, 500);
                            else {
                                tc.cancel();
                                tc = new TimeCount(20000, 500);
                            }
                            tc.start();
                        }
                    } else if (data.get(position).getStatu() == 1) {

                        // Undoes a status 1 selection: the device returns to status 0 and the
                        // label to not connected. A one-second timer with broadType 1 then
                        // restores the normal prompt.
                        broadType = 1;

                        if (tc == null)
                            tc = new TimeCount(1000, 500);
                        else {
                            tc.cancel();
                            tc = new TimeCount(1000, 500);
                        }
                        tc.start();

                        MyDevice md = data.get(position);
                        md.setStatu(0);
                        CatFishApplication.myConnDevice = md;
                        holder.device_statu_tv.setText("未连接");
                        holder.device_statu_tv
                                .setTextColor(mActivity.getResources()
                                        .getColor(R.color.light_black));
                        holder.device_statu_tv
                                .setBackgroundResource(R.drawable.selector_bg_bar1_text);

                    } else if (data.get(position).getStatu() == 2) {// 关闭设备
                        ((CatFishApplication) getApplication()).mBluetoothLeService
                                .disconnect();

                        MyDevice md = data.get(position);
                        md.setStatu(2);
                        mdv = md;
                        tv = holder.device_statu_tv;
                        broadType = 2;
                        if (tc == null)
                            tc = new TimeCount(7000, 500);
                        else {
                            tc.cancel();
                            tc = new TimeCount(7000, 500);
                        }

                        tc.start();
                        CatFishApplication.isStop = true;
                        MyBluetoothGatt mMyBluetoothGatt = ((CatFishApplication) getApplication()).mBluetoothLeService.mMyBluetoothGatts
                                .get(CatFishApplication.myConnDevice.getDevice()
                                        .getAddress());
                        mMyBluetoothGatt.stopLEService();
                    }
                }
            });
            // Picks one of three signal icons: above -40 is strongest and above -80 is middle, so
            // -65 gives the middle icon and -90 the weakest.
            if (mMyDevice.getRssi() > -40) {
                mViewHolder.img_signal.setImageResource(R.drawable.wifi_33x);
            } else if (mMyDevice.getRssi() > -80) {
                mViewHolder.img_signal.setImageResource(R.drawable.wifi_23x);
            } else {
                mViewHolder.img_signal.setImageResource(R.drawable.wifi_13x);
            }
            return view;
        }

    }

    // 接收连接服务的连接/断开广播
    public class MyBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (tv == null || mdv == null)
                return;
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(intent.getAction())) {
                tv.setText("已连接");
                tv.setTextColor(getResources().getColor(R.color.common_blue));
                tv.setBackgroundResource(R.drawable.selector_bg_bar1_text_blue);
                mdv.setStatu(2);
                CatFishApplication.myConnDevice = mdv;
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(intent.getAction())) {
                tv.setText("未连接");
                tv.setTextColor(getResources().getColor(R.color.light_black));
                tv.setBackgroundResource(R.drawable.selector_bg_bar1_text);
                mdv.setStatu(0);
                CatFishApplication.myConnDevice = mdv;
            }
        }
    }

    // 广播接收器 处理找设备设/开始找设备之类的发现结果。
    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
            } else if ("com.xtremeprog.sdk.ble.device_found".equals(action)) {
                // Reads the DEVICE, SCAN_RECORD and RSSI extras on the UI thread, because the
                // result changes the map and the adapter.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Bundle mBundle = intent.getExtras();
                        BluetoothDevice device = mBundle
                                .getParcelable("DEVICE");
                        byte[] scanRecord = mBundle
                                .getByteArray("SCAN_RECORD");
                        int rssi = mBundle.getInt("RSSI");

                        // Only the first sighting of each address is kept, so later results for
                        // the same device, including a new RSSI, are ignored.
                        if (!mMyDevices.containsKey(device.getAddress())) {
                            MyDevice mg = new MyDevice();
                            mg.setAdvData(bytes2hex02(scanRecord));
                            mg.setRssi(rssi);
                            mg.setDevice(device);

                            if (bytes2hex02(scanRecord).contains("05ff5346")){
                                // Slices the four hex characters right after the "05ff5346"
                                // marker: one battery byte and one start-type byte. Example:
                                // marker at 0 gives characters 8..11 of the string.
                                String str =bytes2hex02(scanRecord).substring(bytes2hex02(scanRecord).indexOf("05ff5346")+8,bytes2hex02(scanRecord).indexOf("05ff5346")+12);
                                // The first byte is parsed from hex into an int, so "5a" gives 90.
                                // The second byte is stored as its two-character text.
                                mg.setDevicebattery(Integer.parseInt(str.substring(0,2), 16));
                                mg.setStart_type(str.substring(2,4));
                            }
                            // A device matching the shared device's address inherits its status;
                            // every other new device starts at 0.
                            if (CatFishApplication.myConnDevice != null) {
                                if (CatFishApplication.myConnDevice.getDevice()
                                        .getAddress()
                                        .equals(mg.getDevice().getAddress()))
                                    mg.setStatu(CatFishApplication.myConnDevice
                                            .getStatu());
                                else
                                    mg.setStatu(0);
                            } else {
                                mg.setStatu(0);
                            }

                            mMyDevices.put(device.getAddress(), mg);// 添加到设备集
                            mMyBaseAdapter.addDevice(mg);// 添加到适配器

                        }
                    }

                });
            } else if ("com.xtremeprog.sdk.ble.no_bt_adapter".equals(action)) {

            }
        }

    };


    // 接收service的回传数据
    public Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 2:// connection succeed
                    broadType = 0;
                    if (tv != null) {
                        tv.setText("已连接");
                        tv.setTextColor(getResources()
                                .getColor(R.color.common_blue));
                        tv.setBackgroundResource(R.drawable.selector_bg_bar1_text_blue);
                        mdv.setStatu(2);
                    } else
                        mMyBaseAdapter.setData();
                    // mdv can still be null here when no row set it; the shared device is then
                    // kept.
                    if (mdv != null)
                        CatFishApplication.myConnDevice = mdv;
                    if (tc != null)
                        tc.cancel();

                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        // The loading dialog is closed 200 ms after success, through mHandler,
                        // instead of at once.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingDialog.dismiss();
                            }
                        }, 200);

                    }
                    mMyBaseAdapter.notifyDataSetChanged();

                    break;

                // Mirrors the success case but sets status 0 and closes the dialog immediately.
                // broadType is reset only when a row label is known.
                case 0:// 没有连接设备
                    if (tv != null) {
                        tv.setText("未连接");
                        broadType = 0;
                        tv.setTextColor(getResources().getColor(R.color.light_black));
                        tv.setBackgroundResource(R.drawable.selector_bg_bar1_text);
                        mdv.setStatu(0);
                    } else
                        mMyBaseAdapter.setData();
                    if (mdv != null)
                        CatFishApplication.myConnDevice = mdv;
                    if (tc != null)
                        tc.cancel();

                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    mMyBaseAdapter.notifyDataSetChanged();

                    break;
            }
        }
    };

     /**
      * Timeout for a connect or disconnect tap; ticks are ignored and only the end matters. The
      * handler cancels it when a result arrives, so onFinish runs only if none came in time.
      */
     class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // broadType 2 is set by the direct-connect and disconnect taps, so only those show the
            // red failure tip. Values 1 and 0 restore the normal white prompt.
            if (broadType == 2) {//未连接提示
                tv_scan_tips.setText("对不起，连接失败!尝试重新搜索连接...");
                tv_scan_tips.setTextColor(getResources().getColor(R.color.common_red));
            } else {
                tv_scan_tips.setText("选择智能鱼漂设备");
                tv_scan_tips.setTextColor(getResources().getColor(R.color.common_white));
            }

            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }


}

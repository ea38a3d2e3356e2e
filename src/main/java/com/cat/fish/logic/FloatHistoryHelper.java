/*
 * Keeps a history string in the shared AppDataCache, and turns a MyDevice into a Base64 string and
 * back using Java object serialization. One lazily created instance is shared. The two conversions
 * are inverses: object to serialized bytes to Base64 text, then text to bytes to object. Failures
 * are only printed, so the caller gets an empty string or null instead of an exception.
 */
package com.cat.fish.logic;

import com.cat.fish.data.cache.AppDataCache;
import com.cat.fish.service.MyDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

public class FloatHistoryHelper {

    private static FloatHistoryHelper sFloatHistoryHelper;

    /**
     * The method is synchronized, so two threads making the first call at once still create only
     * one instance.
     */
    public static synchronized FloatHistoryHelper getInstance() {
        if (sFloatHistoryHelper == null) {
            sFloatHistoryHelper = new FloatHistoryHelper();
        }
        return sFloatHistoryHelper;
    }

    /**
     * 清除浮漂历史记录
     */
    public void clearFloatHistory() {
        // Clearing stores an empty string, not null.
        AppDataCache.getInstance().setFloatHistory("");
    }

    /**
     * 保存浮漂历史记录
     *
     * @param data 浮漂历史记录
     */
    public void addFloatHistory(String data) {
        // The given value replaces whatever was stored before; nothing is appended to the earlier
        // history.
        AppDataCache.getInstance().setFloatHistory(data);
    }

    /**
     * gets float history
     *
     * @return the float history
     */
    public String getFloatHistory() {
        String floatHistory = AppDataCache.getInstance().getFloatHistory();
        return floatHistory;
    }

    // 读取对象，并转为string
    public String getStringWithObject(MyDevice mMyDevice) {

        String productBase64 = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // If MyDevice, or any field reachable from it, is not serializable, this throws an
            // IOException subclass, and the method returns the empty string.
            oos.writeObject(mMyDevice);

            byte[] bytes = baos.toByteArray();
            // Base64 output uses only ASCII characters, so it can be kept as ordinary text in the
            // cache.
            productBase64 = new String(Base64.encodeBase64(bytes));
        } catch (IOException e) {
            e.printStackTrace();
            return productBase64;
        } finally {
            // oos stays null if its constructor threw. Closing it also closes baos, and closing a
            // ByteArrayOutputStream has no effect, so the second close does no harm.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return productBase64;
    }

    // 把string 转为object
    public MyDevice getObjectWithString(String productBase64) {

        MyDevice myDevice = null;

        // productBase64 must not be null, because getBytes runs before the try and a
        // NullPointerException would reach the caller.
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis = null;
        try {
            bis = new ObjectInputStream(bais);
            // The broad catch covers a bad stream header, an unknown class and a failed cast to
            // MyDevice; in each case myDevice stays null.
            myDevice = (MyDevice) bis.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return myDevice;
    }

}

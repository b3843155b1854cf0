package com.calvovex.secondarynum.activity.ym.d.task;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 体验任务列表，每次改动后写入应用私有文件；同一应用包名只存一个任务。
 */
public class AdStore {

    private static AdStore instance;
    private Context context;
    private File file;
    private ArrayList<AdData> tasks;

    private AdStore(Context context) {
        this.context = context;
        this.file = new File(context.getFilesDir(), "ym_tasks");
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                tasks = (ArrayList<AdData>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any read failure, including a missing file on first run, starts with an empty list.
            tasks = new ArrayList<AdData>();
        }
    }

    public static synchronized AdStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt when called with a different application context, in which case the list is read
        // again from the file.
        if (instance == null || instance.context != app) {
            instance = new AdStore(app);
        }
        return instance;
    }

    /** 丢弃内存中的列表，下次 getInstance 重新读文件 */
    public static synchronized void release() {
        instance = null;
    }

    public synchronized List<AdData> getAll() {
        // This copies the list, but the AdData objects are the stored ones, so changes to them
        // reach the file only through save.
        return new ArrayList<AdData>(tasks);
    }

    public List<AdData> getTasks() {
        return getAll();
    }

    public synchronized AdData find(String packageName) {
        for (AdData task : tasks) {
            if (task.getPackageName().equals(packageName)) {
                return task;
            }
        }
        return null;
    }

    /** 正在体验（状态 1）的任务 */
    public synchronized AdData getActive() {
        for (AdData task : tasks) {
            if (task.getState() == 1) {
                return task;
            }
        }
        return null;
    }

    public synchronized void resetActive() {
        for (AdData task : tasks) {
            if (task.getState() == 1) {
                task.setState(0);
            }
        }
        write();
    }

    public synchronized void save(AdData task) {
        // Replacing by package name keeps at most one task per package.
        removeByPackage(task.getPackageName());
        tasks.add(task);
        write();
    }

    public void update(AdData task) {
        save(task);
    }

    public void remove(AdData task) {
        removeByPackage(task.getPackageName());
    }

    public synchronized void removeByPackage(String packageName) {
        // With no match, find returns null and remove(null) removes nothing; the file is still
        // rewritten.
        tasks.remove(find(packageName));
        write();
    }

    private void write() {
        try {
            // The whole list is rewritten each time; a failed write changes only the list in
            // memory.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(tasks);
            } finally {
                out.close();
            }
        } catch (IOException e) {
        }
    }
}

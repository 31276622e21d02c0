/*
 * Holds a task's id, deadline and score, and converts it both to a JSON string keyed task_id,
 * dead_line and task_score and to a Parcel. fromJson and toJson must use the same keys. The Parcel
 * write and read must keep the int, long, int order.
 */
package com.prirara.msg.instruction.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务实体类
 */
public class TaskDataEntity implements Parcelable {

    private int taskId;
    private long deadLine;
    private int taskScore;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public int getTaskScore() {
        return taskScore;
    }

    public void setTaskScore(int taskScore) {
        this.taskScore = taskScore;
    }

    /**
     * Returns null for a null or empty string, and also for text that is not a JSON object, since
     * the entity is created only after parsing succeeds. Missing keys read as 0 through optInt and
     * optLong, so {"task_id":5} gives id 5, deadline 0 and score 0.
     */
    public static TaskDataEntity fromJson(String jsonStr) {
        TaskDataEntity entity = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                entity = new TaskDataEntity();
                entity.setTaskId(json.optInt("task_id"));
                entity.setDeadLine(json.optLong("dead_line"));
                entity.setTaskScore(json.optInt("task_score"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Returns null for a null entity; otherwise it returns a JSON object holding the three keys
     * that fromJson reads back.
     */
    public static String toJson(TaskDataEntity entity) {
        String json = null;
        if (entity != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("task_id", entity.getTaskId());
                object.put("dead_line", entity.getDeadLine());
                object.put("task_score", entity.getTaskScore());
                json = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public TaskDataEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them: int, long, int.
        dest.writeInt(this.taskId);
        dest.writeLong(this.deadLine);
        dest.writeInt(this.taskScore);
    }

    protected TaskDataEntity(Parcel in) {
        this.taskId = in.readInt();
        this.deadLine = in.readLong();
        this.taskScore = in.readInt();
    }

    public static final Creator<TaskDataEntity> CREATOR = new Creator<TaskDataEntity>() {
        @Override
        public TaskDataEntity createFromParcel(Parcel source) {
            return new TaskDataEntity(source);
        }

        @Override
        public TaskDataEntity[] newArray(int size) {
            return new TaskDataEntity[size];
        }
    };
}

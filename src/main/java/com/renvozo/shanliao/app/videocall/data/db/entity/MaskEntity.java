/*
 * Holds one downloadable mask and its local file data. It is Parcelable so it can be passed
 * between Android components, and Observable so views can react to changes. Only setPosition and
 * setSelected notify observers; the other setters change fields silently. writeToParcel and the
 * Parcel constructor must read and write the fields in the same order.
 */
package com.renvozo.shanliao.app.videocall.data.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Observable;

import unnamed.MaskEntityCreator;
import unnamed.MakeupPathHelper;

public class MaskEntity extends Observable implements Parcelable
{
	/**
	 * Android uses this creator to rebuild instances from a Parcel. The Parcel constructor below
	 * is the natural target for it.
	 */
	public static final Creator<MaskEntity> CREATOR = new MaskEntityCreator();
	private Long id;
	/* 蒙版类型 */
	private int type;
	/* 蒙版图标名字*/
	private String name;
	/* 蒙版路径 */
	private String filePath;
	/* 下载的url*/
	private String url;
	/* 文件大小*/
	private int size;
	/**
	 * Starts at 0 for a new instance; the Parcel constructor overwrites it with the written value.
	 */
	private int status = 0;
	/* 蒙版版本号 */
	private int version;
	/* 排序时的顺序 */
	private int position;
	/**
	 * Selection state is not set by any constructor argument, but it is carried through the
	 * Parcel.
	 */
	private boolean selected = false;
	private String md5;

	public MaskEntity()
	{

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: id, type, name, filePath, url,
	 * size, status, version, position, md5, selected. Adding or reordering a field on one side
	 * only will shift every later read.
	 */
	public MaskEntity(Parcel in)
	{
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.type = in.readInt();
		this.name = in.readString();
		this.filePath = in.readString();
		this.url = in.readString();
		this.size = in.readInt();
		this.status = in.readInt();
		this.version = in.readInt();
		this.position = in.readInt();
		this.md5 = in.readString();
		// selected is stored as an int, where 1 means true and any other value means false.
		this.selected = in.readInt() == 1;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getVersion()
	{
		return version;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
		// Observable.notifyObservers does nothing unless setChanged was called first, so these two
		// calls must stay together and in this order.
		setChanged();
		notifyObservers();
	}

	public String getDisplayUrl()
	{
		// Derived from url on every call, not stored, so it follows later setUrl changes.
		return MakeupPathHelper.getUnzipDirForUrl(url);
	}

	public void setMd5(String md5)
	{
		this.md5 = md5;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		setChanged();
		notifyObservers();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// id is a boxed Long that may be null, so it travels as a value rather than a primitive long.
		out.writeValue(this.id);
		out.writeInt(this.type);
		out.writeString(this.name);
		out.writeString(this.filePath);
		out.writeString(this.url);
		out.writeInt(this.size);
		out.writeInt(this.status);
		out.writeInt(this.version);
		out.writeInt(this.position);
		out.writeString(this.md5);
		// Booleans are written as 1 or 0 to match the readInt() == 1 check in the Parcel
		// constructor.
		out.writeInt(this.selected ? 1 : 0);
	}
}

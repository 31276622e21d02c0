/*
 * Static helpers for effect messages: they map effect type codes 1000–1011 to display names and
 * build Effect objects from a code or from its decimal string. They also convert EffectMessage to
 * and from JSON with a new Gson each call, and size a centered, full-width RelativeLayout box
 * whose height keeps a resource's aspect ratio inside a container. Parse and syntax failures
 * return null rather than throwing.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;

/**
 * 效果工具类
 * 
 */
public class EffectUtils {
	private static final String logTag = EffectUtils.class.getSimpleName();

	private EffectUtils() {
		// 禁止实例化
	}

	/**
	 * Returns null for any code outside 1000–1011, so parseEffect and createEffect can build an
	 * Effect whose name is null.
	 */
	public static String getEffectName(int type) {
		String effectName = null;

		if (type == 1001) {
			effectName = "弹幕";
		} else if (type == 1002) {
			effectName = "灰机";
		} else if (type == 1003) {
			effectName = "害羞";
		} else if (type == 1004) {
			effectName = "拼音";
		} else if (type == 1005) {
			effectName = "爆闪";
		} else if (type == 1006) {
			effectName = "闪电";
		} else if (type == 1007) {
			effectName = "骇客";
		} else if (type == 1008) {
			effectName = "摇摆";
		} else if (type == 1009) {
			effectName = "并行";
		} else if (type == 1010) {
			effectName = "拼字";
		} else if (type == 1011) {
			effectName = "撞墙";
		} else if (type == 1000) {
			effectName = "正常";
		}

		return effectName;
	}

	/**
	 * Returns null for a null string or one Integer.parseInt rejects, such as "abc" or " 1001".
	 * "1005" gives an Effect with type 1005 and its name, and "42" gives an Effect with a null
	 * name.
	 */
	public static Effect parseEffect(String nameOrType) {
		Effect result = null;

		if (nameOrType != null) {
			try {
				int type = Integer.parseInt(nameOrType);
				result = new Effect(type, getEffectName(type));
			} catch (NumberFormatException e) {
				// do nothing, 切勿声张
			}
		}

		return result;
	}
	
	public static Effect createEffect(int type) {
		Effect result = null;
		
		try {
			result = new Effect(type, getEffectName(type));
		} catch (NumberFormatException e) {
		}
		
		return result;
	}

	public static String toJson(EffectMessage effectMessage) {
		Gson gson = new Gson();
		String effectMessageString = gson.toJson(effectMessage);
		return effectMessageString;
	}

	/**
	 * Returns null when Gson throws JsonSyntaxException; on success it logs the parsed object and
	 * the elapsed milliseconds.
	 */
	public static EffectMessage fromJson(String effectMessageString) {
		long start = System.currentTimeMillis();
		EffectMessage effectMessage = null;
		Gson gson = new Gson();
		try {
			effectMessage = gson.fromJson(effectMessageString,
					new EffectMessageTypeToken().getType());
			LogUtil.log(logTag, "fromJson " + effectMessage + "using time "
					+ (System.currentTimeMillis() - start));
		} catch (JsonSyntaxException e) {
			// do nothing
		}
		return effectMessage;
	}
	
    /**
     * Returns null if any dimension is zero. Otherwise the height is the container width scaled by
     * the resource's height-to-width ratio, capped at the container height and then raised to the
     * screen minimum. Example: container 1080x1920 and resource 1600x900 give 1080*900/1600 = 607,
     * then min(607, 1920) = 607, then the max with the minimum height.
     */
    public static RelativeLayout.LayoutParams createAspectLayoutParams(final int container_x,
            final int container_y, final int resource_x, final int resource_y, Context context) {
    	RelativeLayout.LayoutParams result;

        // 除以0错误处理
        if (resource_y == 0 || container_y == 0 || resource_x == 0 || container_x == 0) {
            result = null;
        } else {
            // 原始尺寸的长和宽都缩放到计算时需要的宽和高
            final int comparableHeight = container_x * resource_y / resource_x;
            final int comparableWidth = container_y * resource_x / resource_y;
            int finalHeight;

            if (resource_x > resource_y) {
                finalHeight = Math.min(comparableHeight, container_y);
            } else {
                // 宽度的计算结果未使用
                Math.min(comparableWidth, container_x);
                finalHeight = Math.min(comparableHeight, container_y);
            }
            
            // The ScreenUtils floor is applied last, so the returned height can exceed the
            // container height.
            int safeFinalHeight = Math.max(finalHeight, ScreenUtils.getMinHeight(context));

            result = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, safeFinalHeight);
            result.addRule(RelativeLayout.CENTER_IN_PARENT);
            return result;
        }

        return result;
    }
}

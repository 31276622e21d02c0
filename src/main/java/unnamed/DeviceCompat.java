package unnamed;

import android.os.Build;

public class DeviceCompat  
{
	private static String[] excludedModels = 
	{
		"GT-N7100"
	};
	
	public static boolean isNotExcludedModel()
	{
		// Below API 18 the answer is false for every model; on API 18 or later a GT-N7100 also
		// gets false.
		if( Build.VERSION.SDK_INT >= 18 )
		{
			for(int index=0;index<excludedModels.length;index++) 
			{ 
				if(excludedModels[index].contentEquals(Build.MODEL)) 
				{ 
					return false; 
				} 
			}
			return true;
		}
		else
		{
			return false;
		}
	}
	

    private static String[] flaggedModels = 
    {
    	"U9180",
    	"Nexus 6P",
    	"Nexus 6"
    };
    
    private static String[] specialModels = 
    {
    	"Nexus 5X"
    };
    
    /**
     * true searches flaggedModels and false searches specialModels. Matching is exact and
     * case-sensitive, so the "Nexus 6" entry matches only "Nexus 6" and not "Nexus 6P".
     */
    public static boolean isListedModel( boolean flag )
    {
        if( flag )
        {
            for(int index=0;index<flaggedModels.length;index++) 
            { 
                if(flaggedModels[index].contentEquals(Build.MODEL)) 
                { 
                    return true; 
                } 
            }
            return false;
        }
        else
        {
            for(int index=0;index<specialModels.length;index++) 
            { 
                if(specialModels[index].contentEquals(Build.MODEL)) 
                { 
                    return true; 
                } 
            }
            return false;
        }

    }
}

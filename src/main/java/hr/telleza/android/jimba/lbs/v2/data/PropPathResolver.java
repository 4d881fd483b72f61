/*
 * Resolves a dot-separated path of property keys to a property value by walking down property
 * children. Each resolver holds a list of child property ids. For the first key of the path it
 * looks up each id in LbsData's shared propsById map and compares keys ignoring case, skipping ids
 * with no entry. A match moves to a child resolver for that property, cached by id in the current
 * resolver's childCache, and the rest of the path continues there. A resolver built from a bare id
 * list has no property of its own, so a value comes back only after at least one key has matched.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import hr.fenlevik.mobile.smap.services.lbs.client.android.data.PropDesc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class PropPathResolver
{
  private Map childCache;
  private PropDesc prop;
  private List propIds;

  private PropPathResolver(PropDesc propdesc)
  {
    this.prop = propdesc;
    propIds = propdesc.getChildren();
  }

  PropPathResolver(List list)
  {
    propIds = list;
  }

    /**
     * Resolves the specified dot-separated identPath to the value.
     * @param identPath
     * @return the resolved value, or null
     */
  final String resolve(String identPath)
  {
    String result = null;
    String curVal = identPath;
    PropPathResolver currentPPR = this;
nextKey:
    while (curVal != null)
    {
        String nextVal;
        String firstId;

        // split off the first key of the path
        int dotPos = curVal.indexOf('.');
        // For "addr.city" the first key is "addr" and "city" remains; for "city" nothing remains,
        // so the loop ends once it matches.
        if (dotPos != -1)
        {
            firstId = curVal.substring(0, dotPos);
            nextVal = curVal.substring(dotPos + 1);
        }
        else
        {
            nextVal = null;
            firstId = curVal;
        }

        Map propsById = LbsData.getInstance().propsById;
        if (currentPPR.propIds == null)
            return result;
        Iterator it = currentPPR.propIds.iterator();
        while (it.hasNext())
        {
            long childId = ((Long) it.next()).longValue();
            PropDesc propdesc = (PropDesc) propsById.get(Long.valueOf(childId));

            // trycompare using ignorecase
            if(firstId.equalsIgnoreCase(propdesc!=null ? propdesc.getKey() : null))
            {
                if (currentPPR.childCache == null)
                    currentPPR.childCache = new HashMap(128);
                PropPathResolver pathResolver = (PropPathResolver)currentPPR.childCache.get(Long.valueOf(childId));
                if (pathResolver == null)
                {
                    PropDesc pd = LbsData.getInstance().getProp(childId);
                    pathResolver = new PropPathResolver(pd);
                    currentPPR.childCache.put(Long.valueOf(childId), pathResolver);
                }
                curVal = nextVal;
                currentPPR = pathResolver;
                continue nextKey;
            }
        }
        // No child has this key, so a single unmatched key makes the whole path resolve to null.
        return result;
    }

    // Every key has matched, so the value comes from the last matched property.
    if (currentPPR.prop != null)
        result = currentPPR.prop.getValue();

    return result;
  }
}

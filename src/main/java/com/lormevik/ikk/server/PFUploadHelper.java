package com.lormevik.ikk.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.Checklist;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.utils.ArrayUtils;
import lormevik.com.libp.utils.PLog;
import lormevik.com.libp.utils.StringUtils;

/**
 * Helper for the upload task
 *
 * Facilitate picking out the details needed for constructing the PeriodicControlRequest
 */
public class PFUploadHelper
{

  /**
   * Construct the issue list to be send to API based on locally stored data.
   */
  public static List<IssueModel> buildIssuesContainer(ArrayList<BuildingPart> buildingContent)
  {
    List<IssueModel> issues = new ArrayList<>();

    for(BuildingPart part:buildingContent)
    {
      // Guard against any invalid content, if you hit this something is wrong
      if(part == null)
      {
        // Null parts are skipped instead of failing the whole upload.
        continue;
      }

      // Build list of issues on parent building  part
      if(!ArrayUtils.isEmpty(part.issues))
      {
        // Invalid issues are removed from part.issues itself through its iterator, so the stored
        // model changes as well as the returned list.
        cleanupInvalidReport(part.issues.iterator());
        issues.addAll(part.issues);
      }

      // Build check item issue list
      if(!ArrayUtils.isEmpty(part.checklists))
      {
        for(Checklist list:part.checklists)
        {
          list.discardLocalIdentifier();
          if(!ArrayUtils.isEmpty(list.items))
          {
            for(CheckItem item:list.items)
            {
              if(!ArrayUtils.isEmpty(item.issues))
              {
                cleanupInvalidReport(item.issues.iterator());
                issues.addAll(item.issues);
              }
            }
          }
        }
      }
    }
    return issues;
  }

  /**
   * Remove invalid content from iterator
   *
   * Issues without a short description are removed from the iterator; a closed issue
   * without a short description is cleared.
   */
  private static void cleanupInvalidReport(Iterator<IssueModel> iter)
  {
    while(iter.hasNext())
    {
      IssueModel r = iter.next();

      // Removing an issue does not end this iteration: the removed issue is still logged and its
      // closedIssue is still checked.
      if(StringUtils.isEmpty(r.shortDescription))
      {
        iter.remove();
      }

      // Leave a breadcrumb for every issue checked.
      PLog.leaveBreadcrumb("PFUploadHelper invalid issue", r.toString());

      // Nested report verification
      if(r.closedIssue != null && StringUtils.isEmpty(r.closedIssue.shortDescription))
      {
        r.closedIssue = null;
      }
    }
  }
}

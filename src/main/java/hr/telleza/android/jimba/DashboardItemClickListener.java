/*
 * Opens the detail screen that matches a dashboard row's account type when the row is tapped. Card
 * rows first publish the card and its type name through the shared AppState, and their intent
 * carries no extras. Account rows instead pass an "accountId" extra made by appending the currency
 * code to the account id. Every branch starts the screen from the dashboard fragment with request
 * code 1, so results return to that fragment; an unmatched type does nothing.
 */
package hr.telleza.android.jimba;

import android.content.Intent;
import android.view.View;

import hr.telleza.android.accounts.ActivityAccountCurrentDetails;
import hr.telleza.android.accounts.ActivityAccountLoanDetails;
import hr.telleza.android.accounts.ActivityAccountOverview;
import hr.telleza.android.accounts.ActivityAccountSavingsDetails;
import hr.telleza.android.cards.ActivityCardsDetails;
import hr.telleza.android.utils.AppState;
import hr.telleza.android.utils.FragmentFactory;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.TypeDescription;

final class DashboardItemClickListener implements android.view.View.OnClickListener
{
	final FragmentDashboard.DashboardAccountItem.AccountItemViewHolder item;
	final FragmentDashboard.DashboardAccountItem section;

	DashboardItemClickListener(FragmentDashboard.DashboardAccountItem.AccountItemViewHolder params, FragmentDashboard.DashboardAccountItem params1)
	{
		this.item = params;
		this.section = params1;
	}

	@Override
	public void onClick(View v)
	{
		// accountType is compared exactly, in this order, and the first equal string decides the
		// screen.
		if(item.accountType.equals("card"))
		{
		    // Starts as an empty Card, so if no dashboard item's first account id matches, that
		    // empty card is published.
		    Card selCard = new Card();
		    for(int i = 0; i < item.section.dashboard.items.size(); i++)
		    {
			    // Only the first entry of getAccountIds() is compared.
			    if(((Card)item.section.dashboard.items.get(i)).getAccountIds().get(0).equals(item.accountId))
			    {
				    selCard = (Card)item.section.dashboard.items.get(i);
				    break;
			    }
		    }
			AppState.getInstance().setCard(selCard);
			
			String typeDescription = "";
			
			// Linear search of the cards response's type descriptions by card type id; the first
			// match wins, and with no match the name keeps its empty default.
			for(int i = 0; i < AppState.getInstance().getCardsResponse().getTypeDescriptions().size(); i++)
			{
				if(((TypeDescription)AppState.getInstance().getCardsResponse().getTypeDescriptions().get(i)).getId() == selCard.getCardTypeId())
				{
					typeDescription = ((TypeDescription)AppState.getInstance().getCardsResponse().getTypeDescriptions().get(i)).getName();
					break;
				}
			}
			AppState.getInstance().setTypeDescription(typeDescription);
		    
		    // The target class goes through FragmentFactory.resolveClass, so the activity started
		    // is whatever class that mapping returns.
		    Intent ldIntent = new Intent(this.item.section.dashboard.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityCardsDetails.class));
		    item.section.dashboard.startActivityForResult(ldIntent, 1);
		}
		else if(item.accountType.equals("loan"))
		{
		    Intent ldIntent = new Intent(this.item.section.dashboard.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountLoanDetails.class));
		    ldIntent.removeExtra("accountId");
			// For example, accountId "1234" with currencyCode "EUR" gives the extra "1234EUR".
			ldIntent.putExtra("accountId", item.accountId + item.currencyCode);
			item.section.dashboard.startActivityForResult(ldIntent, 1);
		}
	    else if(item.accountType.equals("savings"))
	    {
		    Intent adIntent = new Intent(this.item.section.dashboard.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountSavingsDetails.class));
			adIntent.putExtra("accountId", item.accountId + item.currencyCode);
			item.section.dashboard.startActivityForResult(adIntent, 1);
	    }
	    else if(item.accountType.equals("giro"))
	    {
		    Intent adIntent = new Intent(this.item.section.dashboard.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountCurrentDetails.class));
			adIntent.putExtra("accountId", item.accountId + item.currencyCode);
			item.section.dashboard.startActivityForResult(adIntent, 1);
	    }
	    else if(item.accountType.equals("goodMorning"))
	    {
	    	Intent adIntent = new Intent(this.item.section.dashboard.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountOverview.class));
	    	adIntent.putExtra("accountId", item.accountId + item.currencyCode);
	    	// Only this branch marks the overview as opened from the dashboard.
	    	adIntent.putExtra("fromDashboard", true);
	    	item.section.dashboard.startActivityForResult(adIntent, 1);
	    }
	    else if(item.accountType.equals("foreignSavings"))
	    {
		    // Foreign savings rows reuse the savings details screen.
		    Intent adIntent = new Intent(this.item.section.dashboard.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityAccountSavingsDetails.class));
			adIntent.putExtra("accountId", item.accountId + item.currencyCode);
			item.section.dashboard.startActivityForResult(adIntent, 1);
	    }
	    else if(item.accountType.equals("cardAccount"))
	    {
        	// Uses the card already held by the row's section instead of searching the dashboard
        	// items.
        	AppState.getInstance().setCard(section.card);
			
			String typeDescription = "";
			
			for(int i = 0; i < AppState.getInstance().getCardsResponse().getTypeDescriptions().size(); i++)
			{
				if(((TypeDescription)AppState.getInstance().getCardsResponse().getTypeDescriptions().get(i)).getId() == section.card.getCardTypeId())
				{
					typeDescription = ((TypeDescription)AppState.getInstance().getCardsResponse().getTypeDescriptions().get(i)).getName();
					break;
				}
			}
			AppState.getInstance().setTypeDescription(typeDescription);
		    
		    Intent ldIntent = new Intent(this.item.section.dashboard.getActivity(), FragmentFactory.getInstance().resolveClass(ActivityCardsDetails.class));
		    item.section.dashboard.startActivityForResult(ldIntent, 1);
	    }
	}
}

package com.lordavan.spendtracker

/**
 * Delete handler for one entry; refresh runs after the delete so the list reflects it.
 */
internal class DeleteEntryAction(
    private val activity: MainActivity,
    private val expense: Expense,
    private val refresh: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The row is removed by id, so entries sharing other fields are untouched.
        activity.db.delete(expense.id)
        // Reload the entries and monthly totals after the delete.
        refresh()
    }
}

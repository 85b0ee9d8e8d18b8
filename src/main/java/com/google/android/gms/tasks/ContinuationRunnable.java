package com.google.android.gms.tasks;

final class ContinuationRunnable implements Runnable
{
	private final Task task;
	private final ContinuationCompletionListener owner;
	
	ContinuationRunnable(ContinuationCompletionListener owner, Task task)
	{
		this.owner = owner;
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		// When the task is cancelled, the continuation is skipped and taskSource is cancelled instead.
		if (this.task.isCanceled())
		{
			this.owner.taskSource.setCanceled();
			return;
		}
		Object result;
		try
		{
			result = owner.continuation.then(task);
		}
		catch (RuntimeExecutionException e)
		{
			// A RuntimeExecutionException that wraps an Exception passes on that cause. Any other
			// is passed on itself.
			if (e.getCause() instanceof Exception)
			{
				this.owner.taskSource.setException((Exception) e.getCause());
				return;
			}
			this.owner.taskSource.setException(e);
			return;
		}
		catch (Exception e)
		{
			this.owner.taskSource.setException(e);
			return;
		}
		owner.taskSource.setResult(result);
	}
}
